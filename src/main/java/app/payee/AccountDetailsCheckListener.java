package app.payee;

/**
 * Stores the Account Details shortcut choice under session key "ADS".
 */
public final class AccountDetailsCheckListener extends ShortcutCheckListener {

    public AccountDetailsCheckListener(FavouritesFragment host) {
        super(host, "ADS", "Account Details");
    }
}
