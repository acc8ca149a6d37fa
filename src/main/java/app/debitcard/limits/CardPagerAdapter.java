package app.debitcard.limits;

import android.content.Context;

import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardDetailsInfoModel;

import java.util.ArrayList;

/**
 * The Sarvathra cards, a page each, as the debit cards' pager shows them.
 */
public final class CardPagerAdapter extends cardcontrol.CardPagerAdapter {

    public CardPagerAdapter(Context context, ArrayList<SarvathraDebitCardDetailsInfoModel> cards) {
        super(context, cards);
    }
}
