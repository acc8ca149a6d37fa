/*
 * Robolectric tests that open NavigationDetailsActivity for a flow and follow its fragments to a
 * success screen, checking both what is shown and what the customer() data records. The shown()
 * helper lets queued work run before reading the fragment in navigation_details_container, and
 * each step that changes screens is followed by it or by an await on it. PIN entry goes through
 * the sheet that hotlistWithPin drives, which first rejects short PINs locally and then wrong PINs
 * from the server. One test survives an activity recreation to reach the complaint tab.
 */
package app.payment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.fragments.SuccessFragment;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hotlisting a card, raising and tracking a service request, raising a complaint: the service
 * screens as the dashboard's menu opens them.
 */
public class ServiceRequestsTest extends AppTestCase {

    /**
     * With a null flowIdentifier the extra is left out, which opens the raise-request screen
     * (PaymentFragment).
     */
    private static NavigationDetailsActivity open(String flowIdentifier) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationDetailsActivity.class);
        if (flowIdentifier != null) intent.putExtra("flowIdentifier", flowIdentifier);
        return Robolectric.buildActivity(NavigationDetailsActivity.class, intent).setup().get();
    }

    /**
     * The fragment the screen shows once pending work (transactions, layout) has run.
     */
    private static Fragment shown(NavigationDetailsActivity activity) {
        // Runs posted work, and delayed work due within 50 ms of the clock, so fragment
        // transactions have committed. Each call moves the clock a further 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity.getSupportFragmentManager().findFragmentById(R.id.navigation_details_container);
    }

    /**
     * Each call presses Hotlist again and fills the PIN field of whichever sheet is then current.
     */
    private static void hotlistWithPin(HotlistFragment hotlist, String pin) {
        hotlist.requireView().findViewById(R.id.btnHotlist).performClick();
        Dialog sheet = dialog();
        ((EditText) sheet.findViewById(R.id.etAddPayeePin)).setText(pin);
        sheet.findViewById(R.id.btnConfirmPayee).performClick();
    }

    @Test
    public void hotlistsCardWithWrongThenRightPin() throws Exception {
        signIn();
        NavigationDetailsActivity activity = open(HotlistFragment.HOTLIST_TAG);
        HotlistFragment hotlist = (HotlistFragment) shown(activity);
        // Waits until both spinners are filled: 2 cards and 4 reasons.
        await(() -> hotlist.cardSpinner.getCount() == 2 && hotlist.reasonSpinner.getCount() == 4);
        activity.helpButton.performClick();
        assertTrue(dialogText().contains("Hotlisting blocks your debit card"));
        press(OK);

        hotlist.remarksEditText.setText("Lost on the train");
        // A two-digit PIN is refused by a toast, and the sheet stays open.
        hotlistWithPin(hotlist, "12");
        assertEquals("Please enter 4 digit Transaction PIN", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        hotlistWithPin(hotlist, "1111");
        await(() -> dialogText().contains("Invalid Transaction PIN"));
        press(OK);
        hotlistWithPin(hotlist, "2468");
        await(() -> shown(activity) instanceof SuccessFragment);
        // Only the card's first four and last four digits appear on the receipt.
        assertTrue(screen(activity).contains("6070 XXXX XXXX 4321 has been hotlisted"));
        assertEquals("HOTLISTED", customer().getAsJsonArray("debitCards").get(0).getAsJsonObject().get("cardStatus").getAsString());
        activity.onBackPressed();
        // Back is blocked on the success screen, and the activity shows a toast instead.
        assertEquals("You can't go back from this page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void raisesRequestAndSeesItTracked() throws Exception {
        signIn();
        NavigationDetailsActivity activity = open(null);
        PaymentFragment raise = (PaymentFragment) shown(activity);
        // Submit stays disabled until a description is entered.
        assertFalse(raise.submitButton.isEnabled());
        // Position 3 is the current account. shown() is called so the selection's handling runs
        // before its type text is read.
        raise.accountSpinner.setSelection(3);
        shown(activity);
        assertEquals("Current Account", raise.accountTypeText.getText().toString());
        raise.inputEditText.setText("Please send a cheque book of 50 leaves");
        assertTrue(raise.submitButton.isEnabled());
        raise.submitButton.performClick();
        await(() -> shown(activity) instanceof SuccessFragment);
        assertTrue(screen(activity).contains("Your service request has been raised."));
        shown(activity).requireView().findViewById(R.id.btnDone).performClick();
        assertTrue(activity.isFinishing());

        // A second activity on the same data shows that the request raised above is visible from
        // the tracking tab.
        NavigationDetailsActivity again = open(null);
        shown(again).requireView().findViewById(R.id.btnTrackRequests).performClick();
        RaiseTrackTabsFragment tabs = (RaiseTrackTabsFragment) shown(again);
        assertEquals("Service Requests", again.getSupportActionBar().getTitle().toString());
        // Page 1 is the tracking list, which is awaited until a status of "Open" appears.
        tabs.viewPager.setCurrentItem(1);
        await(() -> screen(again).contains("Open"));
        assertTrue(screen(again).contains("Please send a cheque book of 50 leaves"));
        again.helpButton.performClick();
        assertTrue(dialogText().contains(again.getString(R.string.raise_track_request_help_text)));
    }

    @Test
    public void raisesComplaintWithCharacterCounter() throws Exception {
        signIn();
        ActivityController<NavigationDetailsActivity> screen = Robolectric.buildActivity(NavigationDetailsActivity.class).setup();
        shown(screen.get()).requireView().findViewById(R.id.btnComplaints).performClick();
        shown(screen.get());
        // Recreating the activity after opening Complaints, then popping the back stack, checks
        // that the tabs fragment is restored with the complaint page as its first child.
        NavigationDetailsActivity activity = screen.recreate().get();
        shown(activity);
        activity.getSupportFragmentManager().popBackStackImmediate();
        RaiseTrackTabsFragment tabs = (RaiseTrackTabsFragment) shown(activity);
        ComplaintFragment complaint = (ComplaintFragment) tabs.getChildFragmentManager().getFragments().get(0);
        complaint.complaintEditText.setText("The ATM kept my card");
        // "The ATM kept my card" is 20 characters long, counted against a limit of 200.
        assertEquals("20/200", complaint.charCountText.getText().toString());
        complaint.requireView().findViewById(R.id.btnSubmitComplaint).performClick();
        await(() -> shown(activity) instanceof SuccessFragment);
        assertTrue(screen(activity).contains("Your complaint has been registered."));
        assertEquals("The ATM kept my card", customer().getAsJsonArray("complaints").get(0).getAsJsonObject().get("description").getAsString());
    }
}
