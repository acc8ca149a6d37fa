package app.payee;

/**
 * Stores the Cheque Book Service shortcut choice under session key "CBS".
 */
public final class ChequeBookCheckListener extends ShortcutCheckListener {

    public ChequeBookCheckListener(FavouritesFragment host) {
        super(host, "CBS", "Cheque Book Service");
    }
}
