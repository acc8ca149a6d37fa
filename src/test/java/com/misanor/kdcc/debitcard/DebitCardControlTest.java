/*
 * Runs the same checks over both card programmes, BANK and SARVATHRA: the card pager with its
 * limits across a recreate and a swipe, setting a limit with the transaction PIN, switching a
 * channel off, refusing an over-maximum amount and restoring on cancel, and the offline and
 * no-card cases. open, enter and next follow the dashboard's path: the programme's control screen,
 * its set-limit entry, then the card screen built from the Intent it started. The fields hold the
 * current card screen and its controller; the tab helpers reach into the fragments on the inner
 * pager, and assertions compare with the bank's stored JSON.
 */
package com.misanor.kdcc.debitcard;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardControlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cardcontrol.ChannelSettingFragment;
import session.SessionManager;
import testsupport.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The debit card control of both card programmes, from the dashboard's entry to the bank's stored
 * limits and channels: the bank's own cards (debitCards) and the Sarvathra cards (sarvathraCards).
 */
public class DebitCardControlTest extends AppTestCase {

    /**
     * Kept as Class<?> so the shared helpers accept either programme.
     */
    private static final Class<?> BANK = DebitCardControlActivity.class, SARVATHRA = SarvathraDebitCardControlActivity.class;

    /**
     * Replaced by each enter and by rotate; the view helpers all read it, so it must point at the
     * screen under test.
     */
    private Activity cards;
    /**
     * Kept so rotate can recreate the card screen through its controller.
     */
    private ActivityController<? extends Activity> screen;

    @Test
    public void showsEachCardWithItsLimits() throws Exception {
        open(BANK);
        // The first card is active with ATM 20000, POS 30000, e-commerce 10000 and contactless
        // 2000; after the swipe the second card shows ATM 10000, a total of 10000.00 and, being
        // inactive, no Modify Limits.
        assertTrue(screen(cards), screen(cards).contains("6070 XXXX XXXX 4321\nACTIVE"));
        assertTrue(screen(cards).contains("ATM Withdrawal Limit\n₹ 20000\nPOS Limit\n₹ 30000\nE-Commerce Limit\n₹ 10000\nContactless Card Limit\n₹ 2000"));
        rotate("ATM Withdrawal Limit\n₹ 20000\nPOS Limit\n₹ 30000");
        swipe();
        assertTrue(screen(cards).contains("ATM Withdrawal Limit\n₹ 10000\nTotal Limit\n10000.00"));
        assertFalse("an inactive card can't be modified", screen(cards).contains("Modify Limits"));

        open(SARVATHRA);
        assertTrue(screen(cards).contains("5081 XXXX XXXX 1122"));
        assertTrue(screen(cards).contains("ATM Withdrawal Limit\n₹ 15000\nPOS Limit\n₹ 20000\nE-Commerce Limit\n₹ 10000"));
        rotate("ATM Withdrawal Limit\n₹ 15000\nPOS Limit\n₹ 20000");
        // Only the Sarvathra screen shows the combined POS and e-commerce note, and its second
        // card has ATM 5000 and e-commerce 5000, so the total reads 10000.00.
        assertTrue(screen(cards).contains("combined limit of POS and Ecommerce(Online) limit will be 50000"));
        swipe();
        assertTrue(screen(cards).contains("ATM Withdrawal Limit\n₹ 5000\nE-Commerce Limit\n₹ 5000\nTotal Limit\n10000.00"));
    }

    /**
     * The card screen recreated, as on a rotation, shows the same card's limits again, and its own
     * fetches end (with its tabs' adapter) before the test goes on, so a swipe can't cross them.
     */
    private void rotate(String limits) {
        // recreate destroys and rebuilds the activity as a rotation does, and the new instance
        // replaces cards so later helpers read it.
        cards = screen.recreate().get();
        await(() -> screen(cards).contains(limits) && ((ViewPager) cards.findViewById(R.id.container)).getAdapter() != null);
    }

    @Test
    public void setsLimitsWithTheTransactionPin() throws Exception {
        // The bank programme keeps the ATM limit as atmLocalLimit in its first card's limits,
        // Sarvathra as atmLimit on the card itself, starting at 20000 and 15000.
        setLimit(BANK, limits(0), "atmLocalLimit", "20000");
        setLimit(SARVATHRA, sarvathraCard(0), "atmLimit", "15000");
    }

    private void setLimit(Class<?> programme, JsonObject stored, String key, String before) throws Exception {
        open(programme);
        // The first click opens the limits for editing; checkInputs clicks again to cancel.
        click(R.id.tv_limit_status);
        type(R.id.et_atm_seekbar_val, "25000");
        // The wrong PIN 1111 is refused and the stored value stays at its old amount; 2468 then
        // stores 25000.
        confirmWithPin("1111");
        await(() -> screen(cards).contains("Invalid Transaction PIN"));
        assertEquals(before, stored.get(key).getAsString());

        confirmWithPin("2468");
        // On success the card screen finishes and starts the programme's control screen with the
        // receipt, so the receipt's class is the programme class.
        Activity receipt = receipt();
        assertEquals(programme, receipt.getClass());
        assertTrue(screen(receipt), screen(receipt).contains("Limit has been set successfully\n"));
        assertTrue(screen(receipt).contains("ATM Withdrawal Limit: 25000\nPOS Limit: "));
        // The stored limit now reads 25000, so the change reached the bank's data and not just the
        // screen.
        assertEquals("25000", stored.get(key).getAsString());
    }

    @Test
    public void changesAChannel() throws Exception {
        changeChannel(BANK, limits(0), "posLocal", "OFF");
        changeChannel(SARVATHRA, sarvathraCard(0), "posActive", "false");
    }

    private void changeChannel(Class<?> programme, JsonObject stored, String key, String off) throws Exception {
        open(programme);
        // Tab 1 holds the channel switches, and switch 1 is POS, as the reopened screen confirms
        // below.
        ChannelSettingFragment channels = (ChannelSettingFragment) tab(1);
        channels.switches.get(1).setChecked(false);
        channels.requireView().findViewById(R.id.btnUpdateChannels).performClick();
        Activity receipt = receipt();
        assertTrue(screen(receipt), screen(receipt).contains("Channel update successfully\n"));
        assertTrue(screen(receipt).contains("Channel: POS Limit\nStatus: OFF\n"));
        // The bank stores the switched-off channel as OFF, Sarvathra as false.
        assertEquals(off, stored.get(key).getAsString());

        // Reopening reads the stored channels: the POS switch is unchecked and the POS row on the
        // limits tab is GONE.
        open(programme);
        SwitchCompat pos = ((ChannelSettingFragment) tab(1)).switches.get(1);
        assertEquals("POS", pos.getText().toString());
        assertFalse(pos.isChecked());
        assertEquals(View.GONE, tab(0).requireView().findViewById(R.id.vw_pos_lay).getVisibility());
    }

    @Test
    public void refusesOverMaximumAndCancelRestoresTheStoredLimits() throws Exception {
        checkInputs(BANK, "20000", "30000", "10000");
        checkInputs(SARVATHRA, "15000", "20000", "10000");
    }

    private void checkInputs(Class<?> programme, String atm, String pos, String ecom) throws Exception {
        open(programme);
        click(R.id.tv_limit_status);
        // 60000 is over the maximum, so the field resets to 0 at once and a message says so.
        type(R.id.et_atm_seekbar_val, "60000");
        assertEquals("0", text(R.id.et_atm_seekbar_val));
        await(() -> screen(cards).contains("The amount is more than the maximum limit."));

        // These edits, e-commerce 40000 included, are dropped by the second tv_limit_status click,
        // and all three fields show the stored limits passed in.
        type(R.id.et_pos_seekbar_val, "5000");
        type(R.id.et_ecommerce_seekbar_val, "40000");
        click(R.id.tv_limit_status);
        assertEquals(atm, text(R.id.et_atm_seekbar_val));
        assertEquals(pos, text(R.id.et_pos_seekbar_val));
        assertEquals(ecom, text(R.id.et_ecommerce_seekbar_val));
    }

    @Test
    public void offlineOrRefusedCardsAreTold() throws Exception {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The connected network is saved so each offline run can be followed by going back online.
        NetworkInfo online = manager.getActiveNetworkInfo();
        signIn();
        for (Class<?> programme : new Class<?>[]{BANK, SARVATHRA}) {
            shadowOf(manager).setActiveNetworkInfo(null);
            // Offline, entering the card screen shows the no_network toast.
            enter(programme);
            assertEquals(cards.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
            shadowOf(manager).setActiveNetworkInfo(online);
        }
        // FKDC and THMD now hold a mobile number and customer id with no linked card, so both
        // programmes show the no-card dialog, and tvYes closes the card screen.
        SessionManager.getInstance().putValue("FKDC", "9000000000");
        SessionManager.getInstance().putValue("THMD", "0");
        for (Class<?> programme : new Class<?>[]{BANK, SARVATHRA}) {
            enter(programme);
            await(() -> dialogText().contains("No debit card is linked to your account"));
            dialog().findViewById(R.id.tvYes).performClick();
            assertTrue(cards.isFinishing());
        }
    }

    // ---- helpers

    /**
     * Signs in, opens the programme's cards and waits for the first card's tabs.
     */
    private void open(Class<?> programme) throws Exception {
        signIn();
        enter(programme);
        ViewPager tabs = cards.findViewById(R.id.container);
        // The first tab's view must exist, since the view helpers call requireView on it.
        await(() -> tabs.getAdapter() != null && tab(0).getView() != null);
    }

    /**
     * Opens the programme's control screen as the dashboard does and takes its entry to the cards.
     */
    private void enter(Class<?> programme) throws Exception {
        // The control screen is built with an empty Intent, and tvSetLimitChannel is its entry to
        // the card screen.
        Activity home = Robolectric.buildActivity(programme.asSubclass(Activity.class), new Intent()).setup().get();
        home.findViewById(R.id.tvSetLimitChannel).performClick();
        screen = next(home);
        cards = screen.get();
    }

    private static ActivityController<? extends Activity> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is read from the started Intent, so one helper builds whichever screen was
        // started, control screen or card screen.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
    }

    /**
     * The control screen the card screen sends the customer to, with its receipt.
     */
    private Activity receipt() throws Exception {
        // The card screen finishing marks the end of the request; only then is the started control
        // screen read and built.
        await(() -> cards.isFinishing());
        return next(cards).get();
    }

    private void swipe() {
        // Moving the outer account pager to the second card puts a new adapter on the tab pager;
        // waiting for that change and for the new first tab's view keeps helpers off the old
        // card's fragments.
        PagerAdapter before = ((ViewPager) cards.findViewById(R.id.container)).getAdapter();
        ((ViewPager) cards.findViewById(R.id.account_view_pager)).setCurrentItem(1);
        await(() -> ((ViewPager) cards.findViewById(R.id.container)).getAdapter() != before && tab(0).getView() != null);
    }

    private Fragment tab(int position) {
        // Position 0 is the limits tab and 1 the channel tab; the cast needs the card screen's tab
        // adapter to be a FragmentStatePagerAdapter.
        return ((FragmentStatePagerAdapter) ((ViewPager) cards.findViewById(R.id.container)).getAdapter()).getItem(position);
    }

    private View view(int id) {
        return tab(0).requireView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void type(int id, String value) {
        ((TextView) view(id)).setText(value);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Proceed, confirm the new limits and give the PIN.
     */
    private void confirmWithPin(String pin) {
        // Proceed opens a confirm dialog, and the same button id then confirms the PIN, so
        // dialog() is looked up afresh for each step.
        click(R.id.btnFundsProceed);
        dialog().findViewById(R.id.btnConfirmPayee).performClick();
        ((TextView) dialog().findViewById(R.id.etAddPayeePin)).setText(pin);
        dialog().findViewById(R.id.btnConfirmPayee).performClick();
    }

    private JsonObject limits(int card) {
        // Both return the stored JSON objects themselves, which the limit and channel tests read
        // after the app's changes.
        return customer().getAsJsonArray("debitCards").get(card).getAsJsonObject().getAsJsonObject("limits");
    }

    private JsonObject sarvathraCard(int card) {
        return customer().getAsJsonArray("sarvathraCards").get(card).getAsJsonObject();
    }
}
