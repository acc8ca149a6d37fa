/*
 * Mirrors the Others box into the session. Checking stores "Others" under key "others". Unchecking
 * stores an empty string and shows a "removed" toast, and FavouriteDialogOpener reads the key back
 * to restore the box.
 */
package app.payee;

import android.widget.CompoundButton;
import android.widget.Toast;

import session.SessionManager;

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
        Toast.makeText(host.getContext(), "removed", Toast.LENGTH_LONG).show();
    }
}
