/*
 * Drives one new customer through the real screens in the order the app chains them: the splash
 * leads to registration, the filled form to login, the MPIN to the dashboard, and the Accounts
 * tile to the accounts list. At each step follow reads the Intent the current activity started and
 * builds the next activity from it, so extras pass along as they would on a device. The
 * SessionManager singleton and the test bank's customer record are shared across the steps, and
 * the session that login started is ended at the close.
 */
package com.misanor.kdcc;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.account.AllAcountsActivity;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.registration.RegistrationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import bankserver.BankServer;
import session.SessionManager;
import testsupport.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JourneyTest extends AppTestCase {

    /**
     * The screen the activity started, as the app would show it next.
     */
    private static Activity follow(Activity activity, Class<?> expected) {
        // A screen may be started only after background work, so the test polls with peek;
        // getNextStartedActivity then takes the Intent off the shadow's queue, so a later follow
        // on the same activity sees only newer starts.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The started Intent is passed in so the new screen gets its extras, and setup takes it
        // through create, start and resume before its views are read.
        return Robolectric.buildActivity(expected.asSubclass(Activity.class), next).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aNewPhoneRegistersLogsInAndOpensTheAccountsTile() {
        // Subscription id 1 is also the id the splash binds as the phone's SIM on a registered
        // device.
        SplashActivityTest.phone(1);
        Activity registration = follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), RegistrationActivity.class);
        type(registration, R.id.etMobileNo, "9876543210");
        type(registration, R.id.etCustomerId, "100234");
        type(registration, R.id.etMpin, "2580");
        type(registration, R.id.etTpin, "147036");
        registration.findViewById(R.id.btnRegister).performClick();

        Activity login = follow(registration, LoginActivity.class);
        SessionManager session = SessionManager.getInstance();
        // Registration must leave NMPI true, and the session must hold the typed mobile number and
        // customer id under FKDC and THMD, the bank's customer name under VFKS, and lengths 4, 6
        // and 6 for MPIN, TPIN and OTP.
        assertTrue(session.preferences.getBoolean("NMPI", false));
        assertEquals("9876543210 100234 Asha Verma 4 6 6", session.getValue("FKDC") + " " + session.getValue("THMD") + " "
                + session.getValue("VFKS") + " " + session.getMpinLength() + " " + session.getTpinLength() + " " + session.getOtpLength());
        // Read before the login click, so the expected dashboard text uses the last-login value
        // stored before this login.
        String lastLogin = BankServer.text(customer(), "lastLogin");
        type(login, R.id.etMpin, "2580");
        login.findViewById(R.id.btnLogin).performClick();

        Activity dashboard = follow(login, BurdwanDashboardNavigationActivity.class);
        assertTrue(BurdwanDashboardNavigationActivity.sessionActive);
        // Fails with NumberFormatException, null included, unless login stored a decimal session
        // id.
        Integer.parseInt(session.getSessionId());
        // The full screen text is the failure message. The tile strip must show the first account
        // with its holder, type and balance, then the start of the second account's number.
        assertTrue(screen(dashboard), screen(dashboard).contains("Welcome, Asha Verma\n0012 3450 0001\nSavings Account\n"
                + "Available Balance\n₹ 52,340.75\nLast login: " + lastLogin + "\n0012 3450 0002"));
        dashboard.findViewById(R.id.layoutAccounts).performClick();
        Activity accounts = follow(dashboard, AllAcountsActivity.class);
        // The account list fills in after the screen starts, so the text is awaited rather than
        // checked once.
        await(() -> screen(accounts).contains("All Operative Accounts\nSavings Account\nCurrent Account\nOD/CC Account\n0012 3450 0001"));
        // sessionActive is a static flag, so the session begun at login is ended here rather than
        // left on for later tests.
        BurdwanDashboardNavigationActivity.endSession(dashboard);
    }
}
