package app.payee;

/**
 * Stores the Personal Loan shortcut choice under session key "PL".
 */
public final class PersonalLoanCheckListener extends ShortcutCheckListener {

    public PersonalLoanCheckListener(FavouritesFragment host) {
        super(host, "PL", "Personal Loan");
    }
}
