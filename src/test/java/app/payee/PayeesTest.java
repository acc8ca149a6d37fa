/*
 * Robolectric tests of adding, deleting and favouriting payees in AllAcountsActivity, and of
 * reaching those screens from the dashboard host through activity results. The static helpers
 * start the list with a flowIdentifier extra and a ViewPager tab, open the add form from the FAB,
 * and read a tab's rows and text through the pager's child fragments. The add tests go through
 * proceed and added, which drive the confirm, transaction PIN and OTP dialogs in order to the
 * success screen. Results are checked in two places: the customer() JSON and the UserModel
 * singleton. The dashboard tests build the list activity themselves and feed its result back to
 * the host, because Robolectric only records the started intent.
 */
package app.payee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.SearchIFSCActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.fragments.SuccessFragment;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTestCase;

import static app.accountdetails.AccountsTest.click;
import static app.accountdetails.AccountsTest.snack;
import static app.accountdetails.AccountsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayeesTest extends AppTestCase {

    /**
     * The tab is a zero-based ViewPager position, so page(), row() and tab() must later be given
     * the same number to find this page's fragment.
     */
    static AllAcountsActivity payees(String flow, int tab) {
        AllAcountsActivity activity = (AllAcountsActivity) start(AllAcountsActivity.class, new Intent().putExtra("flowIdentifier", flow));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        return activity;
    }

    /**
     * Always uses the "Funds" flow. After the FAB click, the fragment in accountsContainer is cast
     * to AddPayeeFragment, and the cast throws if the container holds anything else.
     */
    static AddPayeeFragment addPayee(int tab) {
        AllAcountsActivity activity = payees("Funds", tab);
        click(activity.findViewById(R.id.fab));
        return (AddPayeeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.accountsContainer);
    }

    /**
     * Proceed, confirm, and the transaction PIN.
     */
    static void proceed(AddPayeeFragment fragment, String pin) {
        click(fragment.proceedButton);
        // The confirm button is looked up on whatever dialog is newest after Proceed, so the payee
        // confirmation dialog must be the latest one shown.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmPayee));
        // The PIN goes into the fragment's field before the TPIN dialog's confirm is pressed. Both
        // dialogs use the id btnConfirmPayee, so each button is looked up on its own dialog.
        fragment.tpinEditText.setText(pin);
        click(fragment.tpinDialog.findViewById(R.id.btnConfirmPayee));
    }

    /**
     * The right PIN and the OTP the phone received, then the success screen's text.
     */
    String added(AddPayeeFragment fragment) {
        proceed(fragment, "2468");
        await(() -> fragment.otpDialog != null && fragment.otpDialog.isShowing());
        // The OTP is handed to the static SMSListener.listener as if it had been read from an SMS,
        // so a listener must already be registered by the time the OTP dialog shows.
        SMSListener.listener.onOtpReceived(bank.lastOtp);
        click(fragment.otpDialog.findViewById(R.id.btnConfirmPayee));
        // Completion is detected by the fragment's own container slot (fragment.getId()) now
        // holding a SuccessFragment. This works both for accountsContainer and for the dashboard's
        // fundsContainer.
        await(() -> fragment.getActivity().getSupportFragmentManager().findFragmentById(fragment.getId()) instanceof SuccessFragment);
        return screen(fragment.getActivity());
    }

    /**
     * The tag follows the "android:switcher:<pager id>:<position>" form that FragmentPagerAdapter
     * gives its pages. The lookup runs in the child manager of the fragment in accountsContainer
     * and returns null if that page has no fragment yet.
     */
    static Fragment page(Activity activity, int tab) {
        return ((AllAcountsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.accountsContainer)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    /**
     * Only the RecyclerView's attached children are scanned, and the match is a substring match.
     * For example, "Ravi Kulkarni" finds the row whose text holds it. When no row matches, the
     * result is null, and callers that chain findViewById on it then throw.
     */
    static View row(Activity activity, int tab, String text) {
        RecyclerView rows = page(activity, tab).getView().findViewById(R.id.recyclerFavPayee);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        return null;
    }

    static String tab(Activity activity, int tab) {
        return texts(page(activity, tab).getView());
    }

    @Test
    public void ownBankPayeeIsAddedAfterAWrongTpinAndAWrongOtp() throws Exception {
        signIn();
        AddPayeeFragment fragment = addPayee(1);
        fragment.jnkAccountNumber.setText("001234555503");
        // Setting the text alone does not start the lookup. The focus listener is called directly
        // with hasFocus false to act as leaving the field, and the test then waits for the account
        // type it fills in.
        fragment.jnkAccountNumber.getOnFocusChangeListener().onFocusChange(fragment.jnkAccountNumber, false);
        await(() -> "CURRENT".equals(fragment.accountTypeText.getText().toString()));
        assertEquals("Kiran Rao", fragment.jnkPayeeName.getText().toString());
        fragment.jnkPayeeNickName.setText("Kiran");

        // PIN 1111 must be refused with a snackbar. Only then does the right PIN 2468 lead to the
        // OTP dialog.
        proceed(fragment, "1111");
        await(() -> snack(fragment.getActivity()).equals("Invalid Transaction PIN"));
        proceed(fragment, "2468");
        await(() -> fragment.otpDialog != null && fragment.otpDialog.isShowing());
        // A wrong OTP is entered. After OK on the error, the field must be empty. The dialog is
        // then dismissed by hand before added() goes through Proceed again.
        fragment.otpEditText.setText("123456");
        click(fragment.otpDialog.findViewById(R.id.btnConfirmPayee));
        await(() -> dialogText().contains("Invalid OTP"));
        press(OK);
        assertEquals("", fragment.otpEditText.getText().toString());
        fragment.otpDialog.dismiss();

        String success = added(fragment);
        // The receipt masks all but the last four digits. The 12-digit 001234555503 shows as eight
        // X's followed by 5503.
        assertTrue(success.contains("Payee Kiran added") && success.contains("Payee Type: Sample Cooperative")
                && success.contains("Account Number: XXXXXXXX5503") && success.contains("Account Type: CURRENT"));
        // Index 2 of the KOL payees is expected to be the new payee, the third of that type.
        assertEquals("Kiran", UserModel.getInstance().getPayeesByType("KOL").get(2).getBeneNickName());
        // The signed-in data holds five beneficiaries, indices 0 to 4 (the delete test ends with
        // four), so index 5 is the one just added. A freshly started list must show it.
        assertTrue(((FavouritePayeeListFragment2) page(payees("Funds", 1), 1)).beneficiaries.contains(UserModel.getInstance().beneficiaries.get(5)));
    }

    @Test
    public void otherBankPayeeIsAddedWithTheIfscFound() throws Exception {
        signIn();
        SearchIFSCActivity search = (SearchIFSCActivity) start(SearchIFSCActivity.class, new Intent());
        // Waits for the bank list to load its 5 entries before any selection is made.
        await(() -> search.bankSpinner.getCount() == 5);
        // The progress dialog is shown by hand so the assertion proves that the no-connection
        // error handler hides it.
        search.progressDialog.show();
        search.onErrorResponse(new com.android.volley.NoConnectionError());
        assertFalse(search.progressDialog.isShowing());
        search.bankSpinner.setSelection(1);
        await(() -> search.branchSpinner.getCount() == 3);
        search.branchSpinner.setSelection(1);
        // Idling the main looper lets the branch selection's posted work run before the bank
        // changes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Bank 4 yields a single branch entry that the test never selects, and Proceed must then
        // leave the screen open.
        search.bankSpinner.setSelection(4);
        await(() -> search.branchSpinner.getCount() == 1);
        click(search.findViewById(R.id.btnProceedAddPayee));
        assertFalse(search.isFinishing());
        search.bankSpinner.setSelection(1);
        await(() -> search.branchSpinner.getCount() == 3);
        search.branchSpinner.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(search.findViewById(R.id.btnProceedAddPayee));
        // The chosen IFSC comes back under result code 300. The same code and intent are later
        // delivered to the add form.
        assertEquals(300, shadowOf(search).getResultCode());
        Intent found = shadowOf(search).getResultIntent();
        assertEquals("SBIN0001234", found.getStringExtra("ifsc"));

        AddPayeeFragment fragment = addPayee(2);
        Activity activity = fragment.getActivity();
        fragment.otherIfscCode.setText("SBIN0009999");
        await(() -> snack(activity).equals("Invalid IFSC code"));
        // An unknown IFSC is rejected with a snackbar and the field is cleared.
        assertEquals("", fragment.otherIfscCode.getText().toString());
        click(fragment.ifscSearchIcon);
        // The started search activity is not run again. Instead, its captured result is delivered
        // to the activity's onActivityResult for the request the search icon made.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 300, found);
        await(() -> fragment.branchNameText.isShown());
        assertEquals("Pune Main", fragment.branchNameText.getText().toString());
        fragment.otherBankAccountNumber.setText("30098765432");
        fragment.otherBankConfirmAccountNumber.setText("30098765432");
        // The name lookup needs both account fields filled and equal. It reports "success" in a
        // toast and fills in the payee name.
        click(fragment.checkBenefText);
        await(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PRAKASH N MEHTA", fragment.otherBankPayeeName.getText().toString());
        fragment.otherPayeeNickName.setText("Prakash");
        // Spinner position 1 is what the receipt reports as "Account Type: SAVINGS".
        fragment.otherAccountTypeSpinner.setSelection(1);
        String success = added(fragment);
        assertTrue(success.contains("IFSC Code: SBIN0001234") && success.contains("Account Type: SAVINGS")
                && success.contains("Payee Type: Other Bank"));
    }

    @Test
    public void mmidPayeeIsAddedWithTheNameFoundAndTheFavouriteBoxAsShown() throws Exception {
        signIn();
        AddPayeeFragment fragment = addPayee(3);
        // The favourite box is ticked before the form is switched to the MMID type. Expecting
        // isFavourite "N" then checks that the saved value follows the box as shown after the
        // switch, not the earlier tick.
        click(fragment.favouriteCheckBox);
        click(fragment.getView().findViewById(R.id.payeeTypeJnk_rb));
        click(fragment.getView().findViewById(R.id.mmid_rb));
        fragment.mmidNumber.setText("9098765");
        fragment.mmidMobileNumber.setText("9811112222");
        click(fragment.checkBenefText);
        await(() -> "SUNITA R IYER".equals(fragment.mmidPayeeName.getText().toString()));
        fragment.mmidPayeeNickName.setText("Sunita");
        String success = added(fragment);
        assertTrue(success.contains("MMID: 9098765") && success.contains("Mobile Number: 9811112222") && success.contains("Payee Name: SUNITA R IYER"));
        // Index 5 is the sixth beneficiary, the one this test adds.
        JsonElement payee = customer().getAsJsonArray("beneficiaries").get(5);
        assertEquals("N", payee.getAsJsonObject().get("isFavourite").getAsString());
    }

    @Test
    public void favouritePayeeIsDeletedWithThePinFromEveryTab() throws Exception {
        signIn();
        AllAcountsActivity activity = payees("Funds", 0);
        click(row(activity, 0, "Ravi Kulkarni").findViewById(R.id.tvDelete));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) sheet.findViewById(R.id.etAddPayeePin)).setText("24");
        click(sheet.findViewById(R.id.btnConfirmPayee));
        assertEquals("Please enter 4 digit Transaction PIN", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) sheet.findViewById(R.id.etAddPayeePin)).setText("2468");
        click(sheet.findViewById(R.id.btnConfirmPayee));
        await(() -> snack(activity).equals("Payee Ravi deleted"));
        // The deleted payee must disappear from both the favourites tab 0 and the own-bank tab 1.
        assertFalse(tab(activity, 1).contains("Ravi") || tab(activity, 0).contains("Ravi"));
        // Five beneficiaries before, four after, in both the customer() data and the UserModel
        // list.
        assertEquals(4, customer().getAsJsonArray("beneficiaries").size());
        assertEquals(4, UserModel.getInstance().beneficiaries.size());
    }

    @Test
    public void theEmptiedMmidTabSaysSoAtOnce() throws Exception {
        signIn();
        AllAcountsActivity activity = payees("Funds", 3);
        click(row(activity, 3, "Neha Desai").findViewById(R.id.tvDelete));
        ((android.widget.EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etAddPayeePin)).setText("2468");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirmPayee));
        await(() -> snack(activity).equals("Payee Neha MMID deleted"));
        // The empty-tab message must appear right after the delete snackbar, with no reload of the
        // screen.
        assertTrue(tab(activity, 3).contains("No MMID Account found."));
    }

    @Test
    public void payeeIsMarkedAndUnmarkedFavouriteInTheToFlow() throws Exception {
        signIn();
        // Clearing the accounts before the list starts makes the own-account tab 1 show its empty
        // message.
        UserModel.getInstance().accounts.clear();
        AllAcountsActivity activity = payees("To", 4);
        assertTrue(tab(activity, 1).contains("No Own Account found."));
        // Marking a payee on tab 4 must add it to the favourites tab 0 and set isFavourite "Y" on
        // beneficiary 4.
        click(row(activity, 4, "Neha Desai").findViewById(R.id.tvFavourite));
        await(() -> tab(activity, 0).contains("Neha Desai"));
        assertEquals("Y", customer().getAsJsonArray("beneficiaries").get(4).getAsJsonObject().get("isFavourite").getAsString());
        // The main looper is idled so the row rebinds before its label is read as "Unmark
        // favourite".
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(tab(activity, 4).contains("Unmark favourite"));
        click(row(activity, 4, "Neha Desai").findViewById(R.id.tvFavourite));
        await(() -> !tab(activity, 0).contains("Neha Desai"));
        assertEquals("N", customer().getAsJsonArray("beneficiaries").get(4).getAsJsonObject().get("isFavourite").getAsString());
    }

    @Test
    public void aUbiPayeeUnmarkedOnTheFavouritesTabLeavesIt() throws Exception {
        // The transaction type is changed in the customer data before signIn, so the signed-in
        // user already carries "UBI" for beneficiary 0.
        customer().getAsJsonArray("beneficiaries").get(0).getAsJsonObject().addProperty("transactionType", "UBI");
        signIn();
        AllAcountsActivity activity = payees("Funds", 0);
        click(row(activity, 0, "Ravi Kulkarni").findViewById(R.id.tvFavourite));
        await(() -> !tab(activity, 0).contains("Ravi Kulkarni"));
        assertEquals("N", customer().getAsJsonArray("beneficiaries").get(0).getAsJsonObject().get("isFavourite").getAsString());
    }

    @Test
    public void shortcutsArePickedListedAndOpenedAndThePayeeScreenReturnsToThem() throws Exception {
        signIn();
        BurdwanDashboardNavigationActivity host = Robolectric.buildActivity(BurdwanDashboardNavigationActivity.class).setup().get();
        // The "Manage Payee" section starts the payee list for a result, with the flowIdentifier
        // "burdwandashboardfunds".
        host.openSection("Manage Payee");
        await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        Intent payees = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("burdwandashboardfunds", payees.getStringExtra("flowIdentifier"));

        click(host.findViewById(R.id.btn_addfav));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Three shortcuts are picked, and they must be listed in picker order: Mini Statement,
        // View FD, Vehicle Loan.
        for (int box : new int[]{R.id.cb_mini_Statement, R.id.cb_view_fd, R.id.cb_vehicle_loan}) click(picker.findViewById(box));
        click(picker.findViewById(R.id.BtnViewFav));
        assertTrue(screen(host).contains("Mini Statement\nView FD\nVehicle Loan"));
        click(host.findViewById(R.id.btn_addfav));
        // Reopening the picker must keep the earlier choices ticked.
        assertTrue(((android.widget.CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_view_fd)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();
        // Robolectric only records the host's started intent, so the list activity is built
        // separately with the same flow and tab.
        AllAcountsActivity activity = payees("burdwandashboardfunds", 2);
        click(activity.findViewById(R.id.btnAddPayee));
        assertTrue(activity.isFinishing());
        // The list's result intent is handed to the host as the reply to the intent it started.
        shadowOf(host).receiveResult(payees, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AddPayeeFragment fragment = (AddPayeeFragment) host.getSupportFragmentManager().findFragmentById(R.id.fundsContainer);
        // Add Payee chosen from tab 2 must open AddPayeeFragment in the host's fundsContainer,
        // already on the Other Bank form.
        assertTrue(fragment.isOtherBankPayee && fragment.otherBankLayout.isShown());
        host.getSupportFragmentManager().popBackStackImmediate();
        host.openSection("Manage Payee");
        await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        AllAcountsActivity list = payees("burdwandashboardfunds", 2);
        click(row(list, 2, "Sanjay Patil"));
        // Tapping a saved payee returns it to the host, which must show that payee's details.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen(host).contains("Payee Name: Sanjay Patil\nPayee Nick Name: Sanjay SBI\nAccount Number: 30012345678\nIFSC Code: SBIN0001234"));
        host.getSupportFragmentManager().popBackStackImmediate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Recorded intents are cleared so the next getNextStartedActivity is the one the shortcut
        // click starts.
        shadowOf(host).clearNextStartedActivities();
        // Child 2 is the third shortcut, Vehicle Loan, which must open with the flowIdentifier
        // "Loan".
        click(((RecyclerView) host.findViewById(R.id.rv_add_fav)).getChildAt(2));
        assertEquals("Loan", shadowOf(host).getNextStartedActivity().getStringExtra("flowIdentifier"));
    }

    @Test
    public void theDashboardHasItsToolbarBackAfterTheAddPayeeReceipt() throws Exception {
        signIn();
        BurdwanDashboardNavigationActivity host = Robolectric.buildActivity(BurdwanDashboardNavigationActivity.class).setup().get();
        host.openSection("Manage Payee");
        await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        AllAcountsActivity list = payees("burdwandashboardfunds", 1);
        click(list.findViewById(R.id.btnAddPayee));
        // Tab 1's Add Payee result opens the own-bank add form in the host, which is then filled
        // as in the own-bank test.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AddPayeeFragment fragment = (AddPayeeFragment) host.getSupportFragmentManager().findFragmentById(R.id.fundsContainer);
        fragment.jnkAccountNumber.setText("001234555503");
        fragment.jnkAccountNumber.getOnFocusChangeListener().onFocusChange(fragment.jnkAccountNumber, false);
        await(() -> "CURRENT".equals(fragment.accountTypeText.getText().toString()));
        fragment.jnkPayeeNickName.setText("Kiran");
        added(fragment);
        click(host.findViewById(R.id.btnDone));
        androidx.appcompat.widget.Toolbar toolbar = host.findViewById(R.id.toolbar);
        // After Done on the receipt, the host's toolbar must be visible again with the app title
        // as the first screen text.
        assertTrue(toolbar.isShown() && screen(host).startsWith("Rajguru Mobile Banking\n"));
        // The menu action is invoked as if the item were tapped, so the assertion checks the
        // intent it starts.
        toolbar.getMenu().performIdentifierAction(R.id.menuServiceRequests, 0);
        assertEquals("Service Requests", shadowOf(host).getNextStartedActivity().getStringExtra("flowIdentifier"));
    }
}
