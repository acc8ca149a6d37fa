package security;

import android.content.Context;

import java.io.File;
import java.util.List;

import rootcheck.RootConstants;

/**
 * Looks for the files a rooted phone has.
 */
public final class RootDetector {

    public RootDetector(Context context) {
    }

    /**
     * True when any of the paths exists.
     */
    public boolean detectAny(List<String> paths) {
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * True when the named program is in one of the root binary folders.
     */
    public boolean detectBinary(String name) {
        for (String folder : RootConstants.getSearchPaths()) {
            if (new File(folder + name).exists()) return true;
        }
        return false;
    }
}
