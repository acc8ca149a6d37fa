package app.payee;

import android.widget.CompoundButton;
import android.widget.Toast;

import session.SessionManager;

/**
 * Stores the Others shortcut choice under session key "others". Unchecking stores an empty string,
 * which FavouriteDialogOpener restores as unchecked.
 */
public final class OthersCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FavouritesFragment host;

    public OthersCheckListener(FavouritesFragment favouritesFragment) {
        this.host = favouritesFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            SessionManager.getInstance().putValue("others", "Others");
            return;
        }
        SessionManager.getInstance().putValue("others", "");
        // Shown only on uncheck; 1 is Toast.LENGTH_LONG.
        Toast.makeText(host.getContext(), "removed", 1).show();
    }
}
