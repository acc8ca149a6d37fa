package app.payee;

import android.view.View;

/**
 * Closes the shortcut picker and lists the shortcuts now chosen.
 */
public final class FavouriteDialogButtonListener implements View.OnClickListener {
    public final FavouritesFragment fragment;

    public FavouriteDialogButtonListener(FavouritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addFavDialog.dismiss();
        fragment.loadFavourites();
    }
}
