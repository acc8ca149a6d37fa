package com.misanor.kdcc.registration;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.utils.SimChange.SimChangeDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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

    @Test
    public void registrationShowsTheBanksError() {
        // No signIn here, so the session is as fresh as the base class left it; the intent extra
        // names the splash as the parent activity.
        Activity activity = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent().putExtra("parent_activity", "com.misanor.kdcc.SplashActivity")).setup().get();
        type(activity, R.id.etMobileNo, "9876543210");
        type(activity, R.id.etCustomerId, "999999");
        type(activity, R.id.etMpin, "2580");
        type(activity, R.id.etTpin, "147036");
        activity.findViewById(R.id.btnRegister).performClick();
        await(() -> dialogText().contains("do not match"));
        // A refused registration must leave the session's NMPI flag at its false default.
        assertFalse(SessionManager.getInstance().preferences.getBoolean("NMPI", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginRefusesAWrongMpin() throws Exception {
        // signIn marks the app registered and sets the MPIN length to 4, matching the four digits
        // typed below.
        signIn();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etMpin, "1111");
        login.findViewById(R.id.btnLogin).performClick();
        await(() -> dialogText().contains("Invalid MPIN"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void simChangeScreenLeadsToRegistration() {
        Activity activity = Robolectric.buildActivity(SimChangeDialogActivity.class).setup().get();
        assertTrue(dialogText().contains("SIM card in this phone has changed"));
        // press clicks the positive button and idles the looper, so the started intent is recorded
        // before it is read here.
        press(OK);
        assertEquals(RegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
