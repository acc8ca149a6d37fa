/*
 * Gives the current time in milliseconds or whole seconds. A single Clock is created lazily around
 * a shared SystemTimeSource. The time itself comes from System.currentTimeMillis.
 */
package app.installations;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import time.SystemTimeSource;

public final class Clock {
    public static Clock instance;


    /**
     * Creates the shared time source first, then the Clock. Once a Clock exists, later calls
     * return it unchanged.
     */
    public static Clock getInstance() {
        if (SystemTimeSource.instance == null) {
            SystemTimeSource.instance = new SystemTimeSource();
        }
        SystemTimeSource source = SystemTimeSource.instance;
        if (instance == null) {
            instance = new Clock(source);
        }
        return instance;
    }


    /**
     * Equals 3600, the refresh margin used against token expiry.
     */
    public static final long ONE_HOUR_IN_SECONDS = TimeUnit.HOURS.toSeconds(1);
    /**
     * Matches an "A" followed by exactly 38 word characters or hyphens: 39 characters in all,
     * anchored at both ends.
     */
    public static final Pattern FID_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");



    public final SystemTimeSource storage;

    public Clock(SystemTimeSource storage) {
        this.storage = storage;
    }

    public long getCurrentTimeMillis() {
        // The stored source is only checked for null; it is not consulted for the time.
        Objects.requireNonNull(storage);
        return System.currentTimeMillis();
    }

    public long getCurrentTimeSeconds() {
        // Truncates toward zero, so 1999 ms gives 1 second.
        long currentTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(
                getCurrentTimeMillis());
        return currentTimeSeconds;
    }
}
