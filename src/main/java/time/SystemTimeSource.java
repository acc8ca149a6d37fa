package time;

/**
 * The shared source of wall-clock time, created on first use by Clock.getInstance.
 */
public final class SystemTimeSource {
    public static SystemTimeSource instance;
}
