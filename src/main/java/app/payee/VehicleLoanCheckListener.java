/*
 * Mirrors the Vehicle Loan box into the session. Checking stores "Vehicle Loan" under key VL.
 * Unchecking stores an empty string and shows a "removed" toast, and FavouriteDialogOpener reads
 * VL back to restore the box.
 */
package app.payee;

import android.widget.CompoundButton;
import android.widget.Toast;

import session.SessionManager;

public final class VehicleLoanCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FavouritesFragment host;

    public VehicleLoanCheckListener(FavouritesFragment favouritesFragment) {
        this.host = favouritesFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            SessionManager.getInstance().putValue("VL", "Vehicle Loan");
            return;
        }
        SessionManager.getInstance().putValue("VL", "");
        Toast.makeText(host.getContext(), "removed", Toast.LENGTH_LONG).show();
    }
}
