/*
 * Exercises the dashboard: the labels on its two tile pages, the screen or toast each listed tile
 * and menu entry leads to, the form15gh then declaration sequence, the bill-pay flag, and how the
 * session ends on timeout or on logout. Most tests sign in through open and then read the Intent
 * the dashboard started, comparing its target class and flowIdentifier extra. The static
 * sessionActive flag, the SessionManager and UserModel singletons and the timeout service are
 * shared state that timeOut drives and checks.
 */
package com.misanor.kdcc.dashboard;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.WebLoadActivity;
import com.misanor.kdcc.WebLoadTncDeclarationActivity;
import com.misanor.kdcc.account.AccountInfoActivity;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.debitcard.DebitCardControlActivity;
import com.misanor.kdcc.fundTransfer.QuickPayActivity;
import com.misanor.kdcc.kdccbbps.KDCCBBPSActivity;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.sarvathraDebitcard.SarvathraDebitCardControlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.payment.HotlistFragment;
import core.AppConfig;
import navigation.RootConstants;
import session.SessionManager;
import testsupport.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestCase {

    private BurdwanDashboardNavigationActivity open() throws Exception {
        signIn();
        return Robolectric.buildActivity(BurdwanDashboardNavigationActivity.class).setup().get();
    }

    private static View tilePage(BurdwanDashboardNavigationActivity dashboard, int page) {
        // Each tile page carries the tag account plus its index inside the pager, so id lookups
        // stay within one page; layoutAccounts, for one, exists on both pages.
        return ((ViewGroup) dashboard.findViewById(R.id.dashboardPager)).findViewWithTag("account" + page);
    }

    @Test
    public void tilesShowTheirLabelsAndAnUnservedOneSaysComingSoon() throws Exception {
        BurdwanDashboardNavigationActivity dashboard = open();
        // Page 0 has eight tiles and page 1 five, and every label in the expected text ends with a
        // newline.
        assertEquals("Accounts\nFund Transfer\nDeposits\nDebit Cards\nBHIM UPI\nmPassbook\nQuick Pay\nBill Payments\n",
                texts(tilePage(dashboard, 0)));
        assertEquals("Manage Payee\nMMID Generation\nPositive Pay\nMobile Recharge\nLoans\n", texts(tilePage(dashboard, 1)));
        // mPassbook opens no screen and only shows a Coming Soon toast.
        tilePage(dashboard, 0).findViewById(R.id.layoutMPassbook).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTileAndMenuEntryOpensItsScreen() throws Exception {
        BurdwanDashboardNavigationActivity dashboard = open();
        // web holds the address the form15gh entry must pass as WEBURL below, and abc the
        // what's-new page address.
        SessionManager.getInstance().putValue("abc", "http://127.0.0.1:8089/pages/whatsnew");
        SessionManager.getInstance().putValue("web", "http://127.0.0.1:8089/pages/form15gh");
        // Rows are page, tile id, expected screen and expected flowIdentifier, with null where the
        // extra is absent; ids need not match labels, as layoutBhimUpi on page 1 starts flow Loan.
        Object[][] tiles = {{0, R.id.layoutAccounts, AllAcountsActivity.class, "Accounts"},
                {0, R.id.layoutFundTransfer, AllAcountsActivity.class, "From"},
                {0, R.id.layoutDeposits, AllAcountsActivity.class, "Deposits"},
                {0, R.id.layoutDebitCards, DebitCardControlActivity.class, null},
                {0, R.id.layoutQuickPay, QuickPayActivity.class, null},
                {0, R.id.layoutBillPay, KDCCBBPSActivity.class, null},
                {1, R.id.layoutBhimUpi, AllAcountsActivity.class, "Loan"}};
        for (Object[] tile : tiles) {
            tilePage(dashboard, (Integer) tile[0]).findViewById((Integer) tile[1]).performClick();
            // These tile starts are read without awaiting, so they happen within the click; the
            // funds case below needs an await.
            Intent opened = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(((Class<?>) tile[2]).getName(), opened.getComponent().getClassName());
            assertEquals(tile[3], opened.getStringExtra("flowIdentifier"));
        }
        // Once a fragment sits in fundsContainer, page 1's Accounts tile sends flowIdentifier
        // burdwandashboardfunds instead; executePendingTransactions commits the load before the
        // click.
        RootConstants.loadFragment(dashboard.getSupportFragmentManager(), new Fragment(), R.id.fundsContainer, null);
        dashboard.getSupportFragmentManager().executePendingTransactions();
        tilePage(dashboard, 1).findViewById(R.id.layoutAccounts).performClick();
        await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        assertEquals("burdwandashboardfunds", shadowOf(dashboard).getNextStartedActivity().getStringExtra("flowIdentifier"));

        // Rows are menu id, expected screen and flowIdentifier; Hotlist passes the fragment's tag
        // as its flow.
        Object[][] entries = {{R.id.menuServiceRequests, NavigationDetailsActivity.class, "Service Requests"},
                {R.id.menuHotlist, NavigationDetailsActivity.class, HotlistFragment.HOTLIST_TAG},
                {R.id.menuSarvathra, SarvathraDebitCardControlActivity.class, null},
                {R.id.menuWhatsNew, WebLoadActivity.class, null}};
        Menu menu = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu();
        for (Object[] entry : entries) {
            dashboard.onOptionsItemSelected(menu.findItem((Integer) entry[0]));
            Intent opened = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            assertEquals(entry[2], opened.getStringExtra("flowIdentifier"));
        }
        dashboard.onOptionsItemSelected(menu.findItem(R.id.menuForm15gh));
        Intent form = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8089/pages/form15gh", form.getStringExtra("WEBURL"));
        // Code 1 with ACCEPT_FLAG Y from form15gh makes the dashboard open the declaration, and
        // code 2 with Y from it gives the accepted toast; these are the codes the two web screens
        // set.
        shadowOf(dashboard).receiveResult(form, 1, new Intent().putExtra("ACCEPT_FLAG", "Y"));
        Intent declaration = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WebLoadTncDeclarationActivity.class.getName(), declaration.getComponent().getClassName());
        shadowOf(dashboard).receiveResult(declaration, 2, new Intent().putExtra("ACCEPT_FLAG", "Y"));
        assertEquals(dashboard.getString(R.string.msg_form15gh_accepted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billPayTileIsHiddenWhenTheFlagSaysN() throws Exception {
        // billdeskEnabled is set to N before the dashboard is built, so the tile is already GONE
        // once setup returns.
        AppConfig.getInstance().billdeskEnabled = "N";
        BurdwanDashboardNavigationActivity dashboard = Robolectric.buildActivity(BurdwanDashboardNavigationActivity.class).setup().get();
        assertEquals(View.GONE, tilePage(dashboard, 0).findViewById(R.id.layoutBillPay).getVisibility());
    }

    private static void timeOut() {
        // Starts a session and runs the timeout service; 300 seconds of main-looper time is enough
        // for it to end the session, clear the flag and empty the customer's accounts.
        BurdwanDashboardNavigationActivity.startSession(RuntimeEnvironment.getApplication());
        ServiceController<SessionTimeOutService> timer = Robolectric.buildService(SessionTimeOutService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertFalse(BurdwanDashboardNavigationActivity.sessionActive);
        assertTrue(UserModel.getInstance().accounts.isEmpty());
        // The service is destroyed so its timer can't run on into the next call or test.
        timer.destroy();
    }

    @Test
    public void sessionEndsOnTimeoutWithOneDialogAndOnLogout() throws Exception {
        signIn();
        // The first dashboard stays alive behind an account screen, and the timeout must still
        // show exactly one session-timeout dialog, whose OK finishes the account screen.
        ActivityController<BurdwanDashboardNavigationActivity> first = Robolectric.buildActivity(BurdwanDashboardNavigationActivity.class).setup();
        AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class, new Intent().putExtra("accountType", "Savings A/c")
                .putExtra("accTypeCode", "SBA").putExtra("accSubType", "SAVINGS")).setup().get();
        // The account's transactions are awaited first, so the timeout comes while the screen
        // shows loaded data.
        await(() -> screen(account).contains("Salary credit"));
        timeOut();
        String timeout = account.getString(R.string.title_session_timeout);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains(timeout)).count());
        press(OK);
        assertTrue(account.isFinishing());
        // Only the second dashboard and the quick-pay screen are then live for the next timeout.
        first.destroy();

        BurdwanDashboardNavigationActivity dashboard = open();
        QuickPayActivity quickPay = Robolectric.buildActivity(QuickPayActivity.class).setup().get();
        timeOut();
        // With quick-pay on top the dialog holds only the title and Okay, and its window token
        // equals quick-pay's, so it is attached to the top screen; OK then sends the dashboard to
        // login.
        assertEquals(timeout + "\nOkay\n", dialogText());
        assertEquals(quickPay.getWindow().getAttributes().token, dialog().getWindow().getAttributes().token);
        press(OK);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        dashboard = open();
        // A session is started on the dashboard itself, so logout must end a running one: the flag
        // goes off, the session id becomes null and login opens.
        BurdwanDashboardNavigationActivity.startSession(dashboard);
        dashboard.onOptionsItemSelected(((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuLogout));
        assertFalse(BurdwanDashboardNavigationActivity.sessionActive);
        assertNull(SessionManager.getInstance().getSessionId());
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
