package app.payee;

/**
 * Stores the Open RD shortcut choice under session key "OR".
 */
public final class OpenRdCheckListener extends ShortcutCheckListener {

    public OpenRdCheckListener(FavouritesFragment host) {
        super(host, "OR", "Open RD");
    }
}
