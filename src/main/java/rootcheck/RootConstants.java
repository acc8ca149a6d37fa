package rootcheck;

import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * The places where a rooted phone keeps its root tools.
 */
public final class RootConstants {

    /**
     * Root manager apps and su daemons.
     */
    public static final String[] PRIMARY_INDICATORS = {"/system/app/Superuser.apk", "/system/app/SuperSU.apk",
            "/system/app/Magisk.apk", "/system/xbin/daemonsu", "/system/etc/init.d/99SuperSUDaemon"};

    /**
     * Files that root tools leave behind.
     */
    public static final String[] SECONDARY_INDICATORS = {"/system/bin/.ext/.su", "/system/usr/we-need-root/su-backup",
            "/system/xbin/busybox", "/data/adb/magisk", "/sbin/.magisk", "/cache/.disable_magisk",
            "/dev/com.koushikdutta.superuser.daemon/"};

    /**
     * Mount points that are read-only on a phone that is not rooted.
     */
    public static final String[] SYSTEM_PATHS = {"/system", "/system/bin", "/system/sbin", "/system/xbin",
            "/vendor/bin", "/sbin", "/etc"};

    private static final String[] BINARY_PATHS = {"/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/",
            "/su/bin/", "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"};

    /**
     * The folders a root binary is looked for in: the known ones and those on the PATH, each
     * ending in "/".
     */
    public static String[] getSearchPaths() {
        LinkedHashSet<String> paths = new LinkedHashSet<>(Arrays.asList(BINARY_PATHS));
        String path = System.getenv("PATH");
        if (path != null) {
            for (String folder : path.split(":")) {
                if (!folder.isEmpty()) paths.add(folder.endsWith("/") ? folder : folder + "/");
            }
        }
        return paths.toArray(new String[0]);
    }
}
