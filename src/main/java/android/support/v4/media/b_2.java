package android.support.v4.media;

import android.app.Activity;

import com.misanor.kdcc.utils.AppUtils;

/**
 * Builds a message from parts and shows it as a toast.
 */
public final class b_2 {

    public static StringBuilder d(String start) {
        return new StringBuilder(start);
    }

    public static void f(StringBuilder message, String middle, String end, Activity activity) {
        message.append(middle).append(end);
        AppUtils.showMessage(activity, message.toString());
    }
}
