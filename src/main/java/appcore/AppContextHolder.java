package appcore;

import android.content.Context;

/**
 * Holds the application context that installation work runs against.
 */
public final class AppContextHolder {
    public final Context applicationContext;
    /**
     * Once set, installation work against this holder is refused.
     */
    public boolean deleted;

    public AppContextHolder(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("AppContextHolder was deleted");
        }
    }
}
