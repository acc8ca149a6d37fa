package app.payee;

/**
 * Stores the View RD shortcut choice under session key "WR".
 */
public final class ViewRdCheckListener extends ShortcutCheckListener {

    public ViewRdCheckListener(FavouritesFragment host) {
        super(host, "WR", "View RD");
    }
}
