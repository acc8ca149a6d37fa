/*
 * Robolectric tests that sign in to the test bank data and drive the account list, account detail
 * and term-deposit closure screens. The start and click helpers idle the main looper after each
 * step, so work those steps post runs before the next assertion. Assertions read the rendered
 * screen text, the tab titles, the intents a screen started, the shared UserModel and the bank's
 * stored JSON. One test covers one flow: list and tab navigation, details per swiped account,
 * masked limits, MMID, primary account, deposit closure and OTP resends.
 */
package app.accountdetails;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.tabs.TabLayout;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.account.TDClosureActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import payee.InstantPayFragment;
import testsupport.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends AppTestCase {

    /**
     * Robolectric's setup drives the activity through create, start and resume; idling the main
     * looper afterwards lets the loads the screen posted finish before the caller looks at it.
     */
    public static Activity start(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Idling after performClick runs the handlers the click posted, so the caller sees their
     * effect at once.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each title is followed by '|', so tabs "A", "B" and "C" give "A|B|C|"; this is why every
     * expected tab string in these tests ends with '|'.
     */
    static String tabs(Activity activity, int id) {
        TabLayout tabs = activity.findViewById(id);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(tabs.getTabAt(i).getText()).append('|');
        return titles.toString();
    }

    /**
     * Returns "" when no snackbar text view is in the window, so callers can compare with equals
     * without a null check.
     */
    public static String snack(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? "" : text.getText().toString();
    }

    /**
     * The account screen with its details tab in front, once details and mini statement have
     * loaded.
     */
    AccountInfoActivity account(String type, String code, String subType, int position) {
        // pagerPosition picks which account of the group the pager opens on; the type, code and
        // subtype extras choose the group and the action bar title.
        AccountInfoActivity activity = (AccountInfoActivity) start(AccountInfoActivity.class, new Intent()
                .putExtra("accountType", type).putExtra("accTypeCode", code).putExtra("accSubType", subType)
                .putExtra("pagerPosition", position).putExtra("tabPosition", 1));
        await(() -> screen(activity).contains("Salary credit"));
        return activity;
    }

    /**
     * getChildAt counts only the rows the RecyclerView has laid out, so this is the last laid-out
     * row, which these tests treat as the MMID row.
     */
    static View mmidRow(AccountInfoActivity activity) {
        androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.rv_acc_details);
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    /**
     * The cast gives the tests the fragment's dialogs, entry fields and resend state.
     */
    static AccountDetailsFragment details(AccountInfoActivity activity) {
        return (AccountDetailsFragment) activity.detailsHost;
    }

    @Test
    public void eachListFlowShowsItsTabsAndAccountsAndOpensTheAccountTapped() throws Exception {
        signIn();
        // Each row holds a flowIdentifier, the expected action bar title, the expected tab titles
        // and one text that must appear on the first tab.
        String[][] flows = {
                {"Accounts", "All Operative Accounts", "Savings Account|Current Account|OD/CC Account|", "0012 3470 0002"},
                {"From", "From Account", "Savings Account|Current Account|OD/CC Account|", "₹ 250,000.00"},
                {"To", "To Account", "Favourites|Own Account|Own Bank|Other Bank|MMID|", "Meena Joshi (Meena)"},
                {"Funds", "Manage Payee", "Favourites|Own Bank|Other Bank|MMID|", "Meena Joshi (Meena)"},
                {"burdwandashboardfunds", "Manage Payee", "Favourites|Own Bank|Other Bank|MMID|", "Neha Desai (Neha MMID)"},
                {"Deposits", "Deposits", "Fixed/Other Deposit|Recurring Deposit|", "0012 3490 0002"},
                {"Loan", "Loans", "Home Loan|Vehicle Loan|Personal Loan|Other Loan|", "Gold Loan"},
                {"Other", "Loans", "HOME|Transport|PERSONAL|", "Vehicle Loan"}};
        for (String[] flow : flows) {
            Activity activity = start(AllAcountsActivity.class, new Intent().putExtra("flowIdentifier", flow[0]));
            assertEquals(flow[1], ((AllAcountsActivity) activity).getSupportActionBar().getTitle());
            assertEquals(flow[2], tabs(activity, R.id.tabs));
            assertTrue(flow[0], screen(activity).contains(flow[3]));
        }
        // The ToInstantPay flow puts an InstantPayFragment into the accounts container in place of
        // the tabbed list.
        Activity instant = start(AllAcountsActivity.class, new Intent().putExtra("flowIdentifier", "ToInstantPay"));
        assertTrue(((AllAcountsActivity) instant).getSupportFragmentManager().findFragmentById(R.id.accountsContainer) instanceof InstantPayFragment);
        Activity to = start(AllAcountsActivity.class, new Intent().putExtra("flowIdentifier", "To"));
        SearchView search = to.findViewById(R.id.search_view);
        // Expanding the search hides the toolbar; collapsing it shows the toolbar and the info
        // icon again.
        search.setIconified(false);
        assertFalse(to.findViewById(R.id.toolbar).isShown());
        search.setIconified(true);
        assertTrue(to.findViewById(R.id.toolbar).isShown() && to.findViewById(R.id.imgInfo).isShown());
        AccountListFragment list = (AccountListFragment) ((AllAcountsActivity) to).getSupportFragmentManager().findFragmentById(R.id.accountsContainer);
        // commitNow adds the nested list at once, so the fragment can be looked up by its tag on
        // the next line.
        list.getChildFragmentManager().beginTransaction().add(new AccountListFragment(), "nested").commitNow();
        assertEquals(list, list.getChildFragmentManager().findFragmentByTag("nested").getParentFragment());
        // Row 1 of the savings tab opens the account screen with pagerPosition 1, so the tapped
        // row's index becomes the pager position.
        Intent opened = tapSavings("Accounts", 1);
        assertEquals(AccountInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("SBA", opened.getStringExtra("accTypeCode"));
        assertEquals(1, opened.getIntExtra("pagerPosition", -1));
    }

    /**
     * The list of a flow, with a savings account tapped; what it opened.
     */
    static Intent tapSavings(String flow, int row) {
        // The container's first child fragment is taken as the savings tab; getNextStartedActivity
        // returns the intent the tap started and removes it from the queue.
        Activity accounts = start(AllAcountsActivity.class, new Intent().putExtra("flowIdentifier", flow));
        AccountTabFragment savings = (AccountTabFragment) ((AllAcountsActivity) accounts).getSupportFragmentManager()
                .findFragmentById(R.id.accountsContainer).getChildFragmentManager().getFragments().get(0);
        click(((androidx.recyclerview.widget.RecyclerView) savings.getView().findViewById(R.id.recyclerFavPayee)).getChildAt(row));
        return shadowOf(accounts).getNextStartedActivity();
    }

    @Test
    public void fromAccountTappedOpensTheToList() throws Exception {
        signIn();
        // The intent started by tapping a From-flow account is fed straight into a new list
        // screen, so the From-to-To step is checked through that screen's title and tabs.
        AllAcountsActivity to = (AllAcountsActivity) start(AllAcountsActivity.class, tapSavings("From", 0));
        assertEquals("To Account", to.getSupportActionBar().getTitle());
        assertEquals("Favourites|Own Account|Own Bank|Other Bank|MMID|", tabs(to, R.id.tabs));
    }

    @Test
    public void savingsDetailsAndMiniStatementFollowTheAccountSwipedTo() throws Exception {
        signIn();
        AccountInfoActivity activity = account("Savings A/c", "SBA", "SAVINGS", 1);
        assertEquals("Savings Account", activity.getSupportActionBar().getTitle());
        assertEquals("Mini Statement|Account Details|", tabs(activity, R.id.tabs));
        String screen = screen(activity);
        // The account at position 1 shows its IFSC and its own details, but not the UPI/Grocery
        // entry, which belongs to the mini statement of the account at position 0.
        assertTrue(screen.contains("RAJG0000012") && screen.contains("100234") && !screen.contains("UPI/Grocery"));
        activity.accountPager.setCurrentItem(0);
        await(() -> screen(activity).contains("UPI/Grocery") && screen(activity).contains("9001234"));
        // The switch is checked for the account at position 0, the primary one in the starting
        // data.
        assertTrue(((android.widget.CompoundButton) activity.findViewById(R.id.simpleSwitch)).isChecked());
        // With no accountType extra the action bar title is left empty.
        AccountInfoActivity untyped = (AccountInfoActivity) start(AccountInfoActivity.class, new Intent().putExtra("accTypeCode", "SBA").putExtra("pagerPosition", 9));
        assertEquals("", untyped.getSupportActionBar().getTitle());
    }

    @Test
    public void loanDetails() throws Exception {
        signIn();
        AccountInfoActivity activity = account("Loans", "LAA", "Transport", 0);
        assertEquals("Vehicle Loan", activity.getSupportActionBar().getTitle());
        assertEquals("Mini Statement|Loan Details|", tabs(activity, R.id.tabs));
        String screen = screen(activity);
        // The Transport subtype gives the "Vehicle Loan" title; loans show amount, rate, tenure
        // and date but no MMID row.
        assertTrue(screen.contains("₹ 600,000.00") && screen.contains("9.25%p.a.") && screen.contains("60 Months")
                && screen.contains("2028-06-20") && !screen.contains("MMID"));
    }

    @Test
    public void overdraftAndCashCreditLimitsShowOnceAMaskedLimitIsTapped() throws Exception {
        signIn();
        AccountInfoActivity activity = account("Overdraft Account", "ODA", "OVERDRAFT", 0);
        // One {available, sanction} pair per pager position, in the order the accounts are swiped
        // to.
        String[][] limits = {{"₹ 85,000.00", "₹ 100,000.00"}, {"₹ 160,000.00", "₹ 200,000.00"}};
        for (int position = 0; position < 2; position++) {
            activity.accountPager.setCurrentItem(position);
            await(() -> screen(activity).contains("Available Limit\n₹ XXXX\nSanction Limit\n₹ XXXX"));
            androidx.recyclerview.widget.RecyclerView rows = activity.findViewById(R.id.rv_acc_details);
            // Row 3 is the masked limit row; tapping it replaces both ₹ XXXX values with the
            // amounts.
            click(rows.getChildAt(3));
            // shown is a new local on each pass because the lambda below needs an effectively
            // final variable, which position is not.
            String[] shown = limits[position];
            await(() -> screen(activity).contains("Available Limit\n" + shown[0] + "\nSanction Limit\n" + shown[1]));
        }
    }

    @Test
    public void mmidIsGeneratedThenCancelled() throws Exception {
        signIn();
        AccountInfoActivity activity = account("Savings A/c", "SBA", "SAVINGS", 1);
        click(mmidRow(activity).findViewById(R.id.tvMmidGenerate));
        await(() -> !UserModel.getInstance().accounts.get(1).getMmid().isEmpty());
        String mmid = UserModel.getInstance().accounts.get(1).getMmid();
        // The generated MMID must equal the one stored for the second account of the first
        // customer in the bank data.
        assertEquals(mmid, bank.data.getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("accounts")
                .get(1).getAsJsonObject().get("mmid").getAsString());
        assertTrue(screen(activity).contains(mmid));
        click(mmidRow(activity).findViewById(R.id.tvMmidCancel));
        await(() -> UserModel.getInstance().accounts.get(1).getMmid().isEmpty());
        assertFalse(screen(activity).contains(mmid));
        // After cancelling, the generate link is visible again in the MMID row.
        assertTrue(mmidRow(activity).findViewById(R.id.tvMmidGenerate).isShown());
    }

    @Test
    public void primaryAccountIsSetThenTheDashboardOpens() throws Exception {
        signIn();
        AccountInfoActivity activity = account("Savings A/c", "SBA", "SAVINGS", 1);
        click(activity.findViewById(R.id.simpleSwitch));
        // Both the dialog and the model's primaryStatus "Y" are awaited, since the dialog can show
        // before the model is updated, or the other way round.
        await(() -> dialogText().contains("primary account") && "Y".equals(UserModel.getInstance().accounts.get(1).getPrimaryStatus()));
        press(OK);
        assertEquals("Y", customer().getAsJsonArray("accounts").get(1).getAsJsonObject().get("primaryStatus").getAsString());
        // OK sends the user to the dashboard and finishes the account screen.
        assertEquals(BurdwanDashboardNavigationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        AccountInfoActivity again = account("Savings A/c", "SBA", "SAVINGS", 1);
        // Reopening shows position 1 as primary and position 0 no longer, so setting a new primary
        // clears the old one.
        assertTrue(((android.widget.CompoundButton) again.findViewById(R.id.simpleSwitch)).isChecked());
        again.accountPager.setCurrentItem(0);
        await(() -> screen(again).contains("UPI/Grocery"));
        assertFalse(((android.widget.CompoundButton) again.findViewById(R.id.simpleSwitch)).isChecked());
    }

    @Test
    public void termDepositIsClosedAfterTpinAndOtpAndShowsItsReceipt() throws Exception {
        signIn();
        AccountInfoActivity activity = account("TERM DEPOSITE", "TDA", "Fixed/Other Deposit", 0);
        AccountDetailsFragment fragment = details(activity);
        click(activity.findViewById(R.id.txtTDClosure));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog terms = ShadowDialog.getLatestDialog();
        String sheet = texts(terms.getWindow().getDecorView());
        // The terms sheet lists the deposit number, both dates and the payout amount before the
        // user confirms.
        assertTrue(sheet.contains("FD77001") && sheet.contains("2027/06/30") && sheet.contains("2026/12/17") && sheet.contains("103539.72"));
        ((Spinner) terms.findViewById(R.id.spn_acc_number)).setSelection(1);
        // Selection 1 picks the account that receives the payout, as the receipt's Account Number
        // shows.
        click(terms.findViewById(R.id.btnConfirmPayee));

        fragment.tpinEntry.setText("1111");
        click(fragment.tdClosureDialog.findViewById(R.id.btnConfirmPayee));
        await(() -> snack(activity).equals("Invalid Transaction PIN"));
        // A wrong TPIN leaves the TPIN dialog open and clears the entry so the user can type it
        // again.
        assertTrue(fragment.tdClosureDialog.isShowing() && fragment.tpinEntry.getText().length() == 0);
        fragment.tpinEntry.setText("2468");
        click(fragment.tdClosureDialog.findViewById(R.id.btnConfirmPayee));
        await(() -> fragment.otpDialog != null && fragment.otpDialog.isShowing());
        // The correct TPIN closes the TPIN dialog and opens the OTP dialog in its place.
        assertFalse(fragment.tdClosureDialog.isShowing());
        fragment.otpEntry.setText("000000");
        click(fragment.otpDialog.findViewById(R.id.btnConfirmPayee));
        await(() -> dialogText().contains("Invalid OTP"));
        press(OK);
        // The bank's last OTP is delivered through the SMS auto-read callback rather than typed
        // in, which fills the OTP entry before confirm.
        SMSListener.callback.onOtpReceived(bank.lastOtp);
        click(fragment.otpDialog.findViewById(R.id.btnConfirmPayee));
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals("001234500001", receipt.getStringExtra("Deposit_ACC"));
        // The closed deposit is removed from the model, and the payout is credited to account 0
        // both in the model and in the bank's data.
        await(() -> UserModel.getInstance().getAccountsBySubType("Fixed/Other Deposit", "TDA").isEmpty());
        assertEquals("155880.47", UserModel.getInstance().accounts.get(0).getBalance());
        assertEquals("155880.47", customer().getAsJsonArray("accounts").get(0).getAsJsonObject().get("balance").getAsString());
        TDClosureActivity closure = (TDClosureActivity) start(TDClosureActivity.class, receipt);
        String shown = screen(closure);
        assertTrue(shown.contains("Deposit Number: 001234500001") && shown.contains("Account Number: 001234900001")
                && shown.contains("Amount: 103539.72") && shown.contains("Your deposit has been closed"));
        click(closure.findViewById(R.id.btnDownload));
        assertTrue(dialogText().contains("The screenshot was saved."));
        click(closure.findViewById(R.id.btnShare));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(closure).getNextStartedActivity().getAction());
        // Request 1111 with result 0, PackageManager.PERMISSION_GRANTED, runs the save again, as a
        // grant after a permission prompt would.
        closure.onRequestPermissionsResult(1111, new String[]{"p"}, new int[]{0});
        assertTrue(dialogText().contains("The screenshot was saved."));
        click(closure.findViewById(R.id.btnDone));
        assertEquals(BurdwanDashboardNavigationActivity.class.getName(), shadowOf(closure).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otpCanBeResentThreeTimesPerSheet() throws Exception {
        signIn();
        AccountInfoActivity activity = account("TERM DEPOSITE", "TDA", "Fixed/Other Deposit", 0);
        AccountDetailsFragment fragment = details(activity);
        for (int sheet = 0; sheet < 2; sheet++) {
            // Two sheets are opened one after another: the second can only reach resendCount 1
            // again if each new sheet resets the count.
            fragment.showOtpDialog("");
            shadowOf(Looper.getMainLooper()).idle();
            // The pattern accepts 01:00 to 02:59, so the countdown has started and the resend link
            // stays hidden while it runs.
            assertTrue(fragment.countDownText.getText().toString().matches("0[12] : [0-5]\\d") && !fragment.resendText.isShown());
            // Advancing the clock by 120 seconds ends the countdown, which swaps it for the resend
            // link.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
            assertTrue(fragment.resendText.isShown() && !fragment.countDownText.isShown());
            for (int resend = 1; resend <= 3; resend++) {
                // sent copies resend because the lambda below needs an effectively final value.
                int sent = resend;
                click(fragment.resendText);
                await(() -> fragment.resendCount == sent);
            }
            // A fourth resend on the same sheet is refused with the limit dialog.
            click(fragment.resendText);
            assertTrue(dialogText().contains("limit of OTP resends"));
            press(OK);
            fragment.otpDialog.dismiss();
        }
    }
}
