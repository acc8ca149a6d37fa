package listeners;

import com.misanor.kdcc.fundTransfer.model.Beneficiary;

/**
 * A payee row's buttons: true toggles the favourite mark, false deletes the payee.
 */
public interface FavouriteToggleListener {

    void onFavouriteToggle(Beneficiary beneficiary, boolean toggleFavourite);
}
