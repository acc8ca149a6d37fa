package app.payee;

/**
 * Stores the Home Loan shortcut choice under session key "HL".
 */
public final class HomeLoanCheckListener extends ShortcutCheckListener {

    public HomeLoanCheckListener(FavouritesFragment host) {
        super(host, "HL", "Home Loan");
    }
}
