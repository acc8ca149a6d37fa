package app.payee;

/**
 * Stores the Open FD shortcut choice under session key "OF".
 */
public final class OpenFdCheckListener extends ShortcutCheckListener {

    public OpenFdCheckListener(FavouritesFragment host) {
        super(host, "OF", "Open FD");
    }
}
