package com.misanor.kdcc.dashboard;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.registration.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import core.AppConfig;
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
        return ((ViewGroup) dashboard.findViewById(R.id.dashboardPager)).findViewWithTag("account" + page);
    }

    @Test
    public void tilesShowTheirLabelsAndAnUnservedOneSaysComingSoon() throws Exception {
        BurdwanDashboardNavigationActivity dashboard = open();
        assertEquals("Accounts\nFund Transfer\nDeposits\nDebit Cards\nBHIM UPI\nmPassbook\nQuick Pay\nBill Payments\n",
                texts(tilePage(dashboard, 0)));
        assertEquals("Manage Payee\nMMID Generation\nPositive Pay\nMobile Recharge\nLoans\n", texts(tilePage(dashboard, 1)));
        tilePage(dashboard, 0).findViewById(R.id.layoutMPassbook).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billPayTileIsHiddenWhenTheFlagSaysN() throws Exception {
        AppConfig.getInstance().billdeskEnabled = "N";
        BurdwanDashboardNavigationActivity dashboard = Robolectric.buildActivity(BurdwanDashboardNavigationActivity.class).setup().get();
        assertEquals(View.GONE, tilePage(dashboard, 0).findViewById(R.id.layoutBillPay).getVisibility());
    }

    @Test
    public void sessionEndsOnTimeoutWithItsDialogAndOnLogout() throws Exception {
        BurdwanDashboardNavigationActivity dashboard = open();
        BurdwanDashboardNavigationActivity.startSession(dashboard);
        ServiceController<SessionTimeOutService> timer = Robolectric.buildService(SessionTimeOutService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(dashboard.getString(R.string.title_session_timeout) + "\nOkay\n", dialogText());
        assertFalse(BurdwanDashboardNavigationActivity.sessionActive);
        assertTrue(UserModel.getInstance().accounts.isEmpty());
        timer.destroy();
        press(OK);
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        dashboard = open();
        BurdwanDashboardNavigationActivity.startSession(dashboard);
        SessionManager.getInstance().putValue("sessionId", "42");
        dashboard.onOptionsItemSelected(((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menuLogout));
        assertFalse(BurdwanDashboardNavigationActivity.sessionActive);
        assertNull(SessionManager.getInstance().getSessionId());
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
