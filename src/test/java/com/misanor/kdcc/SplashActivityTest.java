/*
 * Checks the ways the splash screen can end: registration or login on a ready phone, the
 * SIM-change screen when the SIM differs, exit dialogs for a blocked app, an su binary, and a
 * forced or refused version, plus the optional update dialog, the offline retry and the
 * phone-permission outcomes. Each test arranges the phone, installed packages, PATH or the bank's
 * app record, builds a splash with start, and then reads either the Intent it started through next
 * or the dialog it stopped at. phone is public and the other helpers package-visible, so the
 * journey test reuses phone.
 */
package com.misanor.kdcc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.registration.LoginActivity;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.misanor.kdcc.utils.SimChange.SimChangeDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import core.AppConfig;
import session.SessionManager;
import testsupport.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestCase {

    /**
     * A phone with the phone permission granted and a ready SIM with the given subscription id.
     */
    public static void phone(int subscriptionId) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The SIM state and the subscription are both placed in slot 0; a later call with another
        // id replaces the active list, which is how the SIM-change test swaps the SIM.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(SubscriptionInfoBuilder
                .newBuilder().setId(subscriptionId).setSimSlotIndex(0).setCarrierName("Carrier").buildSubscriptionInfo());
    }

    static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static Intent next(Activity activity) {
        // The start can come after background checks, so it is polled for with peek; the get then
        // removes it from the shadow's queue.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void awaitDialog(String text) {
        await(() -> dialogText().contains(text));
    }

    /**
     * The splash stops at a dialog showing the text; the button closes the app.
     */
    static void closesAt(String text, int button) {
        SplashActivity splash = start();
        awaitDialog(text);
        press(button);
        // The dialog's button must finish the splash with nothing started, so the app goes no
        // further than the dialog.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void cleanDeviceReachesRegistrationWithTheBanksSettings() {
        phone(1);
        SplashActivity splash = start();
        Intent intent = next(splash);
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        // Registration is told its caller by the splash's class name under parent_activity.
        assertEquals(SplashActivity.class.getName(), intent.getStringExtra("parent_activity"));
        assertTrue(splash.isFinishing());
        // The bank's settings are loaded during the splash: MMID on, biometrics off, OTP length 6,
        // kbc RAJ and a TPIN length of 4.
        assertTrue(AppConfig.getInstance().mmidEnabled && !AppConfig.getInstance().biometricEnabled);
        assertEquals("6", AppConfig.getInstance().otpLength);
        assertEquals("RAJ", SessionManager.getInstance().getString("kbc"));
        assertEquals("4", SessionManager.getInstance().getTpinLength());
    }

    @Test
    public void registeredPhoneBindsItsSimReachesLoginAndAChangedSimOpensSimChange() {
        phone(1);
        // With the device marked registered, the splash goes to login instead of registration.
        SessionManager.getInstance().setRegistered(true);
        assertEquals(LoginActivity.class.getName(), next(start()).getComponent().getClassName());
        // The first run binds subscription id 1 as SIM id 1; a second run with the same SIM still
        // reaches login.
        assertEquals("1", SessionManager.getInstance().getSimId1());
        assertEquals(LoginActivity.class.getName(), next(start()).getComponent().getClassName());

        // Subscription id 2 now differs from the bound id 1, so the splash opens the SIM-change
        // screen, leaves NMPI not true and starts nothing after it.
        phone(2);
        SplashActivity splash = start();
        assertEquals(SimChangeDialogActivity.class.getName(), next(splash).getComponent().getClassName());
        assertFalse(SessionManager.getInstance().preferences.getBoolean("NMPI", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void blockedAppStopsAtTheExitDialog() {
        phone(1);
        PackageInfo info = new PackageInfo();
        // The package is installed in Robolectric's package manager with a name and label that the
        // splash must match and then name in its exit dialog.
        info.packageName = "com.anydesk.anydeskandroid";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "AnyDesk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        closesAt("Screen mirroring apps (AnyDesk) detected. Please uninstall", OK);
    }

    @Test
    public void suOnThePathStopsAtTheRootedDialog() throws Exception {
        phone(1);
        // An executable su is written into the first PATH directory so a PATH lookup finds it;
        // this touches the real file system, and the finally block deletes it even when the
        // assertion fails.
        File su = new File(System.getenv("PATH").split(":")[0], "su");
        Files.write(su.toPath(), "#!/bin/sh\nexec /bin/sh\n".getBytes());
        try {
            su.setExecutable(true);
            closesAt(string(R.string.msg_rooted_device), OK);
        } finally {
            su.delete();
        }
    }

    @Test
    public void updateDialogYesOpensTheAppPageAndNoGoesOn() {
        phone(1);
        // Publishing 1.1 as the latest version in the test bank's app record makes the splash
        // offer an update.
        bank.data.getAsJsonObject("app").addProperty("latestVersion", "1.1");
        SplashActivity splash = start();
        awaitDialog("Version 1.1 is out");
        // OK opens the app page on the local test server with ACTION_VIEW and finishes the splash.
        press(OK);
        Intent intent = next(splash);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:8089/pages/app", intent.getDataString());
        assertTrue(splash.isFinishing());

        // A fresh splash on the same data shows the dialog again; Cancel skips the update, and the
        // chain goes on to registration.
        splash = start();
        awaitDialog("Version 1.1 is out");
        press(CANCEL);
        assertEquals(RegistrationActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDeclinedOrRefusedVersionClosesTheApp() {
        phone(1);
        bank.data.getAsJsonObject("app").addProperty("latestVersion", "1.1");
        // With forceUpdateBelow also at 1.1 the update is mandatory, and declining it with Cancel
        // closes the app.
        bank.data.getAsJsonObject("app").addProperty("forceUpdateBelow", "1.1");
        closesAt("can no longer be used", CANCEL);
        // With 1.0 added to refusedVersions the splash shows a different dialog, whose OK also
        // closes the app.
        bank.data.getAsJsonObject("app").getAsJsonArray("refusedVersions").add("1.0");
        closesAt("no longer supported", OK);
    }

    @Test
    public void offlineShowsTheNetworkDialogAndRetryRerunsTheChain() {
        phone(1);
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With a null active network the splash treats the phone as offline; the check runs right
        // after start with no await, so the dialog is already shown when setup returns.
        shadowOf(manager).setActiveNetworkInfo(null);
        SplashActivity splash = start();
        assertTrue(dialogText().contains(string(R.string.no_network)));
        // A connected Wi-Fi network is restored before OK, so the rerun chain passes the network
        // check and reaches registration.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        press(OK);
        assertEquals(RegistrationActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void phonePermissionDeniedOrGranted() {
        String[] permission = {Manifest.permission.READ_PHONE_STATE};
        // There is no phone call here, so the permission is missing and the splash requests it
        // with request code 1000.
        SplashActivity splash = start();
        assertEquals(1000, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Requesting a permission also starts the system's request screen; clearing it lets next
        // below see only the start that follows the denial.
        shadowOf(splash).clearNextStartedActivities();
        // The result is delivered by hand, as the system would after the prompt.
        splash.onRequestPermissionsResult(1000, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(dialogText().contains(string(R.string.str_permission_msg)));
        press(OK);
        // The main looper is advanced 500 ms before the app-details settings screen is expected,
        // since it is started after the dialog closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next(splash).getAction());

        // With the permission now truly granted, reporting success to the same splash resumes the
        // chain, which reaches registration.
        phone(1);
        splash.onRequestPermissionsResult(1000, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(RegistrationActivity.class.getName(), next(splash).getComponent().getClassName());

        // With the permission denied and the rationale flag on, a denial puts the
        // str_permission_denied text on the splash's own views, and one more second of looper time
        // finishes the splash.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], true);
        splash = start();
        splash.onRequestPermissionsResult(1000, permission, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(splash).contains(string(R.string.str_permission_denied)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
    }
}
