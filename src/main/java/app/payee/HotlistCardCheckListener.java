package app.payee;

/**
 * Stores the Hotlist Debit Card shortcut choice under session key "HDC".
 */
public final class HotlistCardCheckListener extends ShortcutCheckListener {

    public HotlistCardCheckListener(FavouritesFragment host) {
        super(host, "HDC", "Hotlist Debit Card");
    }
}
