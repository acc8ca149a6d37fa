package app.payee;

/**
 * Stores the Fund Transfer shortcut choice under session key "FT".
 */
public final class FundTransferCheckListener extends ShortcutCheckListener {

    public FundTransferCheckListener(FavouritesFragment host) {
        super(host, "FT", "Fund Transfer");
    }
}
