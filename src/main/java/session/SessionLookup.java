package session;

/**
 * Session look-ups shared by the favourites screens.
 */
public final class SessionLookup {

    /**
     * Whether the session holds exactly the label under the key.
     */
    public static boolean holds(String key, String label) {
        return label.equals(SessionManager.getInstance().getValue(key));
    }
}
