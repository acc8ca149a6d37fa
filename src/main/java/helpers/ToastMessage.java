package helpers;

import android.app.Activity;

import com.misanor.kdcc.utils.AppUtils;

/**
 * Builds a message from parts and shows it as a toast.
 */
public final class ToastMessage {

    public static StringBuilder start(String start) {
        return new StringBuilder(start);
    }

    public static void show(StringBuilder message, String middle, String end, Activity activity) {
        message.append(middle).append(end);
        AppUtils.showMessage(activity, message.toString());
    }
}
