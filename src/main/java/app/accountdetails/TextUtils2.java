package app.accountdetails;

import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Small text helpers.
 */
public final class TextUtils2 {

    /**
     * Whether the view shows the given text, case ignored.
     */
    public static boolean hasText(TextView view, String text) {
        return view.getText().toString().equalsIgnoreCase(text);
    }

    public static boolean textEquals(TextView view, String text) { return hasText(view, text); }

    public static String getFieldText(TextInputEditText field) {
        return field.getText() == null ? "" : field.getText().toString().trim();
    }

    /**
     * The count of whole units in the time, modulo mod: minutes of a countdown are
     * getTimePart(ms, 60000, 60).
     */
    public static long getTimePart(long millis, long unit, long mod) {
        return millis / unit % mod;
    }

    public static long toTimeUnit(long millis, long unit, long mod) { return getTimePart(millis, unit, mod); }
}
