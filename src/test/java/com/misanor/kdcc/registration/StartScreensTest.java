package com.misanor.kdcc.registration;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.utils.SimChange.SimChangeDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import bankserver.BankServer;
import core.AppConfig;
import session.SessionManager;
import testsupport.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartScreensTest extends AppTestCase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void registrationShowsTheBanksErrorThenRegistersAndOpensLogin() {
        Activity activity = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent().putExtra("parent_activity", "com.misanor.kdcc.SplashActivity")).setup().get();
        type(activity, R.id.etMobileNo, "9876543210");
        type(activity, R.id.etCustomerId, "999999");
        type(activity, R.id.etMpin, "2580");
        type(activity, R.id.etTpin, "147036");
        activity.findViewById(R.id.btnRegister).performClick();
        await(() -> dialogText().contains("do not match"));
        assertFalse(SessionManager.getInstance().preferences.getBoolean("NMPI", false));

        press(OK);
        type(activity, R.id.etCustomerId, "100234");
        activity.findViewById(R.id.btnRegister).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        SessionManager session = SessionManager.getInstance();
        assertTrue(session.preferences.getBoolean("NMPI", false));
        assertEquals("9876543210 100234 Asha Verma 4 6 6", session.getValue("FKDC") + " " + session.getValue("THMD") + " "
                + session.getValue("VFKS") + " " + session.getMpinLength() + " " + session.getTpinLength() + " "
                + AppConfig.getInstance().otpLength);
        assertEquals("2580", BankServer.text(customer(), "mpin"));
    }

    @Test
    public void loginRefusesAWrongMpinThenOpensTheDashboardWithTheAccounts() throws Exception {
        signIn();
        UserModel.getInstance().clear();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etMpin, "1111");
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> dialogText().contains("Invalid MPIN"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        String lastLogin = BankServer.text(customer(), "lastLogin");
        type(login, R.id.etMpin, "1357");
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = awaitStarted(login);
        assertTrue(BurdwanDashboardNavigationActivity.sessionActive);
        assertEquals(11, UserModel.getInstance().accounts.size());
        String dashboard = screen(Robolectric.buildActivity(BurdwanDashboardNavigationActivity.class, next).setup().get());
        assertTrue(dashboard, dashboard.contains("Welcome, Asha Verma\n0012 3450 0001\nSavings Account\nAvailable Balance\n"
                + "₹ 52,340.75\nLast login: " + lastLogin + "\n0012 3450 0002"));
        BurdwanDashboardNavigationActivity.endSession(login);
    }

    @Test
    public void simChangeScreenLeadsToRegistration() {
        Activity activity = Robolectric.buildActivity(SimChangeDialogActivity.class).setup().get();
        assertTrue(dialogText().contains("SIM card in this phone has changed"));
        press(OK);
        assertEquals(RegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
