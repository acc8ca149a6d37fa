package app.payee;

/**
 * Stores the Mini Statement shortcut choice under session key "MS".
 */
public final class MiniStatementCheckListener extends ShortcutCheckListener {

    public MiniStatementCheckListener(FavouritesFragment host) {
        super(host, "MS", "Mini Statement");
    }
}
