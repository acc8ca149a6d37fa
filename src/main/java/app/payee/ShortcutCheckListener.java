package app.payee;

import android.widget.CompoundButton;
import android.widget.Toast;

import session.SessionManager;

/**
 * Stores a shortcut choice under its session key: the label when checked, an empty string (and a
 * "removed" toast) when unchecked, which FavouriteDialogOpener restores as unchecked.
 */
public class ShortcutCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FavouritesFragment host;
    public final String key, label;

    public ShortcutCheckListener(FavouritesFragment host, String key, String label) {
        this.host = host;
        this.key = key;
        this.label = label;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        SessionManager.getInstance().putValue(key, checked ? label : "");
        if (!checked) {
            Toast.makeText(host.getContext(), "removed", Toast.LENGTH_LONG).show();
        }
    }
}
