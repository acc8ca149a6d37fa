/*
 * Stateless static helpers: window setup, device and build checks that show a blocking exit
 * dialog, dialog, snackbar and toast messages, number formatting and masking, and PNG writing into
 * the app's external Pictures folder. Many of the alternate names here only delegate to one
 * implementation, so changing that base method changes every alias along with it. The exit dialog
 * and the alerts both go through showErrorDialog.
 */
package com.misanor.kdcc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.infrasofttech.rajguru.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

/**
 * Screen, message and format helpers shared by every screen.
 */
public final class AppUtils {

    public static final String TAG = "Rajguru";

    /**
     * Every screen of a banking app keeps its content out of screenshots and the recent-apps view.
     * The other set-up names below are the same step under the names the screens use.
     */
    public static void secureWindow(Activity activity) {
        // Passing the same value as both flag and mask turns FLAG_SECURE on and leaves every other
        // window flag as it was.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Each of these aliases only calls secureWindow; despite names such as applyLocale or
     * applyTheme, none of them changes the locale or the theme.
     */
    public static void configureWindow(Activity activity) { secureWindow(activity); }
    public static void configureLayout(Activity activity) { secureWindow(activity); }
    public static void configureActivity(Activity activity) { secureWindow(activity); }
    public static void applyTheme(Activity activity) { secureWindow(activity); }
    public static void applyFlags(Activity activity) { secureWindow(activity); }
    public static void applySecureFlags(Activity activity) { secureWindow(activity); }
    public static void applyLocale(Activity activity) { secureWindow(activity); }
    public static void initActivity(Activity activity) { secureWindow(activity); }
    public static void prepareActivity(Activity activity) { secureWindow(activity); }
    public static void prepareWindow(Activity activity) { secureWindow(activity); }
    public static void prepareLayout(Activity activity) { secureWindow(activity); }
    public static void setupWindow(Activity activity) { secureWindow(activity); }
    public static void setupActivity(Activity activity) { secureWindow(activity); }

    /**
     * USB debugging lets another machine read the app's screens and data, so the app does not run
     * while it is on.
     */
    public static boolean isSecurityCheckFailed(Activity activity) {
        // The setting is read with a default of 0, so a device that lacks it passes; only the
        // value 1 fails the check.
        boolean failed = Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
        if (failed) {
            // The dialog is shown here, but the caller still receives the result and decides
            // whether to stop.
            showExitDialog(activity, R.string.msg_security_check_failed);
        }
        return failed;
    }

    /**
     * A debuggable build is not the build the bank released.
     */
    public static boolean isIntegrityCheckFailed(Activity activity) {
        // Tests the FLAG_DEBUGGABLE bit of the installed app's flags; any nonzero result means the
        // build is debuggable.
        boolean failed = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (failed) {
            showExitDialog(activity, R.string.msg_integrity_check_failed);
        }
        return failed;
    }

    /**
     * The app runs on a phone, not on an emulator.
     */
    public static boolean isDeviceCheckFailed(Activity activity) {
        // Matches typical emulator build strings: a fingerprint that starts with "generic", or a
        // model that names the emulator or the SDK build.
        boolean failed = Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
        if (failed) {
            showExitDialog(activity, R.string.msg_device_check_failed);
        }
        return failed;
    }

    public static void showExitDialog(Activity activity, int message) {
        // The empty cancel text hides the negative button, and showErrorDialog makes the dialog
        // non-cancelable, so exit is the only choice. The listener receives the confirmation with
        // a null tag.
        showErrorDialog(activity, new ExitDialogListener(activity), activity.getString(message), null,
                activity.getString(R.string.atr_exit), "");
    }

    public static boolean isSimDialogBlocked(Context context) {
        return context.getResources().getBoolean(R.bool.sim_dialog_blocked);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A non-cancelable dialog. The positive button confirms; the negative one, shown when its text
     * is not empty, cancels. A null listener only closes the dialog.
     */
    public static void showErrorDialog(Context context, final DialogActionListener listener, String message,
                                       final Constants.ErroDialogTag tag, String ok, String cancel) {
        // Back and outside taps do not close the dialog; only a button does. The tag is handed
        // back unchanged, so one listener can tell several dialogs apart.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(ok, (dialog, which) -> {
                    if (listener != null) listener.onErrorDialogConfirmed(tag);
                });
        if (cancel != null && !cancel.isEmpty()) {
            builder.setNegativeButton(cancel, (dialog, which) -> {
                if (listener != null) listener.onErrorDialogCancelled(tag);
            });
        }
        builder.show();
    }

    public static void showMessageDialog(Activity activity, DialogActionListener listener, Constants.ErroDialogTag tag,
                                         String message, String ok, String cancel) {
        showErrorDialog(activity, listener, message, tag, ok, cancel);
    }

    public static void showAlert(Activity activity, String message) {
        // With no listener and no cancel text, the dialog has a single OK button that only closes
        // it.
        showErrorDialog(activity, null, message, null, activity.getString(R.string.btn_ok), "");
    }

    public static void showSnackbar(View view, Context context, String message) {
        // Snackbar.make looks up a parent from this view, so the view must be part of a shown
        // layout.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackBar(View view, Context context, String message) { showSnackbar(view, context, message); }
    public static void showMessage(View view, Context context, String message) { showSnackbar(view, context, message); }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(Context context, String message) { showToast(context, message); }

    /**
     * The help text of a screen, opened from its help button.
     */
    public static void showHelpDialog(Context context, String text, View anchor) {
        // Every help alias below opens this same dialog, whose single OK button only closes it.
        new AlertDialog.Builder(context).setTitle(R.string.str_help).setMessage(text)
                .setPositiveButton(R.string.btn_ok, null).show();
    }

    public static void showHelpPopup(Context context, String text, View anchor) { showHelpDialog(context, text, anchor); }
    public static void showHelpTooltip(Context context, String text, View anchor) { showHelpDialog(context, text, anchor); }
    public static void showHelp(Context context, String text, View anchor) { showHelpDialog(context, text, anchor); }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide from, so the call is skipped.
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * "001234567890" reads "0012 3456 7890".
     */
    public static String formatAccountNumber(String accountNumber) {
        // Inserts a space after each group of four characters that still has more characters after
        // it, so no trailing space is added; for example, "0012345678" gives "0012 3456 78".
        return accountNumber.replaceAll("(.{4})(?=.)", "$1 ");
    }

    public static String formatCurrency(double amount) {
        // Groups thousands and keeps two decimals, so 1234567.5 gives "₹ 1,234,567.50"; the
        // separator symbols follow the default locale.
        return "₹ " + new DecimalFormat("#,##0.00").format(amount);
    }

    /**
     * Shows only the last four digits.
     */
    public static String maskAccountNumber(String accountNumber) {
        // Four or fewer characters come back unmasked; otherwise every character but the last four
        // becomes X, so "9876543210" gives "XXXXXX3210".
        return accountNumber.length() <= 4 ? accountNumber
                : accountNumber.substring(0, accountNumber.length() - 4).replaceAll(".", "X")
                + accountNumber.substring(accountNumber.length() - 4);
    }

    public static String maskMobileNumber(String mobileNumber) {
        return maskAccountNumber(mobileNumber);
    }

    public static String generateTransactionId() {
        return "RAJ" + System.currentTimeMillis();
    }

    /**
     * Writes the picture into the app's Pictures folder; false when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap) {
        // The file name carries the current time in milliseconds, so saving again a moment later
        // creates a new file instead of replacing the old one.
        return writeBitmap(bitmap, "Screenshot_" + System.currentTimeMillis()) != null;
    }

    public static void shareBitmap(Context context, Bitmap bitmap, String name) {
        File file = writeBitmap(bitmap, name);
        if (file != null) {
            // The authority must equal the package name plus ".fileprovider", matching the
            // declared provider; otherwise getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, context.getString(R.string.str_share)));
        }
    }

    public static File writeBitmap(Bitmap bitmap, String name) {
        // The folder is app-specific external storage, and an existing file with the same name is
        // overwritten, because the output stream truncates it.
        File file = new File(JnkApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A false result from compress and any exception both yield null, which the callers
            // treat as failure; try-with-resources closes the stream in either case.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (Exception e) {
            return null;
        }
    }
}
