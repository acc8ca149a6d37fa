package app.payee;

/**
 * Stores the Add Payee shortcut choice under session key "AP".
 */
public final class AddPayeeCheckListener extends ShortcutCheckListener {

    public AddPayeeCheckListener(FavouritesFragment host) {
        super(host, "AP", "Add Payee");
    }
}
