/*
 * Both methods write the message under AppUtils.TAG, one at info level and one at error level.
 */
package logging;

import android.util.Log;

import com.misanor.kdcc.utils.AppUtils;

/**
 * The root check's log lines.
 */
public final class Logger {

    public static void info(String message) {
        Log.i(AppUtils.TAG, message);
    }

    public static void error(String message) {
        Log.e(AppUtils.TAG, message);
    }
}
