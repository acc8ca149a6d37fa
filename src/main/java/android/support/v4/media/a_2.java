package android.support.v4.media;

import session.SessionManager;

/**
 * Session look-ups shared by the favourites screens.
 */
public final class a_2 {

    /**
     * Whether the session holds exactly the label under the key.
     */
    public static boolean i(String key, String label) {
        return label.equals(SessionManager.getInstance().getValue(key));
    }
}
