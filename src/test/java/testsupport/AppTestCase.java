package testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.utils.JnkApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.function.BooleanSupplier;

import bankserver.BankServer;
import bankserver.CustomerServices;
import core.AppConfig;
import session.SessionManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the bank server stand-in runs on the address of the server_url setting
 * with the state of its data file, and the app's process-wide objects start fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BankServer bank;

    @Before
    public void startBank() throws Exception {
        // server_url must name an explicit port, since URL.getPort gives -1 otherwise, which
        // InetSocketAddress rejects. Because start returns the one running server, reset is what
        // keeps tests from seeing each other's changes.
        bank = BankServer.start(new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
        bank.reset();
        // Each class must declare a static field named instance, or getDeclaredField throws and
        // the test fails in setup.
        for (Class<?> type : new Class<?>[]{SessionManager.class, AppConfig.class, UserModel.class, network.RequestManager.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        JnkApplication.currentActivity = null;
    }

    /**
     * The customer of the data file.
     */
    protected JsonObject customer() {
        // Returns the live object inside the server's data, so changes the server makes, such as a
        // debited balance, show in it.
        return bank.data.getAsJsonArray("customers").get(0).getAsJsonObject();
    }

    /**
     * What the splash and the login leave behind: the feature flags, the registration and the
     * signed-in customer's accounts and payees.
     */
    protected void signIn() throws Exception {
        AppConfig config = AppConfig.getInstance();
        config.odccEnabled = config.mmidEnabled = config.loanEnabled = config.depositEnabled = config.rdPaymentEnabled = true;
        config.tdClosureEnabled = config.hotlistDebitCardEnabled = config.debitCardControlEnabled = config.quickPayEnabled = true;
        config.billdeskEnabled = "Y";
        config.otpLength = "6";
        JsonObject customer = customer();
        SessionManager session = SessionManager.getInstance();
        session.setRegistered(true);
        // Each value is read from the data file's first customer or its settings, so that customer
        // is the one signed in.
        session.putValue("FKDC", BankServer.text(customer, "mobileNo"));
        session.putValue("THMD", BankServer.text(customer, "customerId"));
        session.putValue("VFKS", BankServer.text(customer, "name"));
        session.putValue("xyz", BankServer.text(bank.data.getAsJsonObject("settings"), "accountType"));
        session.setTpinLength("4");
        session.setMpinLength("4");
        // The Gson reply is re-parsed through its JSON text because UserModel takes an org.json
        // object.
        JSONObject login = new JSONObject(CustomerServices.loginData(bank, customer).toString());
        session.putValue("sessionId", login.getString("sessionId"));
        UserModel.getInstance().setLoginData(login);
    }

    /**
     * Runs the main looper, where the server's replies are delivered, until the condition holds.
     */
    protected static void await(BooleanSupplier condition) {
        // The 60-second deadline is wall time; the condition is checked after each idle, so one
        // already true returns after a single pass.
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * All texts shown in a view tree, one per line.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, since its children are never
        // visited; texts come out depth first, a parent before its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText() {
        Dialog dialog = dialog();
        // Gives an empty string when no dialog was shown or the latest was dismissed, so contains
        // checks in await keep polling.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /**
     * Presses a button of the latest alert dialog: DialogInterface.BUTTON_POSITIVE or _NEGATIVE.
     */
    protected static void press(int which) {
        Dialog dialog = dialog();
        // Handles both AppCompat and platform alert dialogs; any other dialog type fails the cast,
        // and having no dialog fails with a NullPointerException.
        View button = dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // Idling runs what the click posted, such as a dismissal or an activity start, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static final int OK = DialogInterface.BUTTON_POSITIVE, CANCEL = DialogInterface.BUTTON_NEGATIVE;
}
