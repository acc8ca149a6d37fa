/*
 * Feeds a Sarvathra card's three channel settings into the cardcontrol channel setting screen. It
 * passes their labels, parameter names and current flags, the strings "true" and "false", and
 * whether the card can be changed. It keeps the card across recreation through the saved state. It
 * supplies the card's id as the request parameter and SarvathraDebitCardControlActivity as the
 * control activity.
 */
package app.debitcard.limits;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardControlActivity;
import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardDetailsInfoModel;

/**
 * Channel Setting tab of a Sarvathra card: ATM, POS and E-commerce, each on or off. A card whose
 * active flag is "false" can't be changed.
 */
@SuppressLint("ValidFragment")
public final class ChannelSettingFragment extends cardcontrol.ChannelSettingFragment {

    public SarvathraDebitCardDetailsInfoModel card;

    public ChannelSettingFragment() {
    }

    public ChannelSettingFragment(SarvathraDebitCardDetailsInfoModel card, String active) {
        // Changes are allowed unless active is "false" in any letter case. For example, "FALSE"
        // locks the card, while null or "true" leaves it changeable.
        super(new String[]{"ATM Withdrawal", "POS", "E-Commerce"}, new String[]{"atmActive", "posActive", "ecomActive"},
                new String[]{card.getatmActive(), card.getposActive(), card.getecomActive()}, "true", "false",
                !"false".equalsIgnoreCase(active));
        this.card = card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the empty constructor leaves card null, so it is restored from the
        // state that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            card = (SarvathraDebitCardDetailsInfoModel) savedInstanceState.getSerializable("card");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("card", card);
    }

    @Override
    public String[] cardParams() {
        return new String[]{"id", card.getid()};
    }

    @Override
    public Class<?> controlActivity() {
        return SarvathraDebitCardControlActivity.class;
    }
}
