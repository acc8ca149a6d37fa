/*
 * Robolectric tests of the bill-payment screens in KDCCBBPSActivity, started from the home
 * fragment's buttons. Each button starts a new KDCCBBPSActivity with an intent; press() captures
 * that intent in the started field and builds the activity from it, because Robolectric only
 * records starts. rows() reads a list's adapter items so bill details and complaint tracking can
 * be compared as text. Payments and complaints are then checked against the customer() data.
 */
package bbps;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.fragments.SuccessFragment;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import testsupport.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bill payments from the dashboard's tile: a bill fetched and paid (and a quick payment priced), a
 * biller complaint raised and tracked.
 */
public class BillPaymentsTest extends AppTestCase {

    /**
     * The last intent captured from the home screen, written inside press()'s await.
     */
    private Intent started;

    private static Fragment shown(KDCCBBPSActivity activity) {
        // Idles 50 ms of main-looper time so fragment transactions commit before bbps_container is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return activity.getSupportFragmentManager().findFragmentById(R.id.bbps_container);
    }

    private BbpsHomeFragment home() throws Exception {
        signIn();
        BbpsHomeFragment home = (BbpsHomeFragment) shown(Robolectric.buildActivity(KDCCBBPSActivity.class).setup().get());
        // Waits until the biller spinner holds its 2 entries, so the buttons act on loaded data.
        await(() -> home.billerSpinner.getCount() == 2);
        return home;
    }

    /**
     * Presses a button of the home screen and opens the bill screen it starts.
     */
    private KDCCBBPSActivity press(BbpsHomeFragment home, int button) {
        home.requireView().findViewById(button).performClick();
        // The assignment inside the await both tests for and keeps the intent, which is then used
        // to build the bill screen.
        await(() -> (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        KDCCBBPSActivity activity = Robolectric.buildActivity(KDCCBBPSActivity.class, started).setup().get();
        shown(activity);
        return activity;
    }

    private static String rows(Fragment fragment, int list) {
        ListView view = fragment.requireView().findViewById(list);
        StringBuilder rows = new StringBuilder();
        // Reads every adapter item through toString, one per line, including items not laid out on
        // screen.
        for (int i = 0; i < view.getAdapter().getCount(); i++) rows.append(view.getAdapter().getItem(i)).append('\n');
        return rows.toString();
    }

    @Test
    public void fetchesAndPaysBill() throws Exception {
        BbpsHomeFragment home = home();
        home.consumerNoEditText.setText("170012345678");
        home.amountEditText.setText("500");
        KDCCBBPSActivity quickPay = press(home, R.id.btnQuickPay);
        // A 500 quick payment is priced with a 10.00 fee: 500 + 10 = 510.00.
        assertTrue(rows(shown(quickPay), R.id.lvBillDetails).contains("Total Amount: 510.00\nCustomer Convenience Fee: 10.00"));

        KDCCBBPSActivity bill = press(home, R.id.btnFetchBill);
        PayBillFragment pay = (PayBillFragment) shown(bill);
        assertTrue(rows(pay, R.id.lvBillDetails).startsWith("Consumer Number: 170012345678\nBiller Name: Maharashtra State Electricity"));
        assertTrue(rows(pay, R.id.lvBillDetails).contains("Bill Amount: 1450.00\nSGST: 0.00"));
        pay.pinEditText.setText("2468");
        pay.requireView().findViewById(R.id.btnPay).performClick();
        await(() -> shown(bill) instanceof SuccessFragment);
        assertTrue(screen(bill).contains("Your bill has been paid."));
        // The paid bill is taken from account 0's balance in the customer data.
        assertEquals("50890.75", customer().getAsJsonArray("accounts").get(0).getAsJsonObject().get("balance").getAsString());
        shown(bill).requireView().findViewById(R.id.btnDone).performClick();
        assertTrue(bill.isFinishing());
    }

    @Test
    public void opensQuickPayDetailsWithoutFee() throws Exception {
        signIn();
        // The details screen is opened directly with an empty bill list. The amount must appear
        // exactly as passed, "500", not reformatted.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), KDCCBBPSActivity.class).putExtra("BillAmt", "500")
                .putExtra("flowIdentifier", "Instant pay quick pay details").putParcelableArrayListExtra("billDetailsList", new ArrayList<>());
        KDCCBBPSActivity activity = Robolectric.buildActivity(KDCCBBPSActivity.class, details).setup().get();
        assertTrue(rows(shown(activity), R.id.lvBillDetails).startsWith("Bill Amount: 500\n"));
    }

    @Test
    public void raisesAndTracksBillerComplaint() throws Exception {
        BbpsHomeFragment home = home();
        home.referenceEditText.setText("BBPS00041827");
        home.descriptionEditText.setText("Paid but the biller shows it due");
        KDCCBBPSActivity raised = press(home, R.id.btnRaiseComplaint);
        // Raising a complaint reaches the success screen within the single 50 ms idle of press(),
        // with no await.
        assertTrue(shown(raised) instanceof SuccessFragment);
        String receipt = screen(raised);
        assertTrue(receipt.contains("Your complaint has been registered."));
        assertTrue(receipt.contains("Biller Name: Pune Municipal Water\nConsumer Mobile No: 9876543210\nComplaint ID: CC"));
        assertTrue(receipt.contains("Complaint Status: ASSIGNED\nComplaint Reason: Amount deducted but bill not paid"));

        KDCCBBPSActivity tracked = press(home, R.id.btnTrackComplaint);
        // The tracking row joins status, biller and reason with " · ".
        assertTrue(rows(shown(tracked), R.id.lvTrack).contains("ASSIGNED · Pune Municipal Water · Amount deducted but bill not paid"));
    }
}
