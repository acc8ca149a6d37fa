/*
 * Mirrors a checkbox into the session WF entry. Checking it stores "View FD"; unchecking stores an
 * empty string and shows a "removed" toast. FavouritesFragment reads this key when it builds its
 * tiles, but this listener does not rebuild them.
 */
package app.payee;

import android.widget.CompoundButton;
import android.widget.Toast;

import session.SessionManager;

public final class FixedDepositToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FavouritesFragment fragment;

    public FixedDepositToggleListener(FavouritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SessionManager.getInstance().putString("WF", "View FD");
        } else {
            SessionManager.getInstance().putString("WF", "");
            Toast.makeText(fragment.getContext(), "removed", Toast.LENGTH_LONG).show();
        }
    }
}
