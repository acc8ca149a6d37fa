package app.accountdetails;

import android.view.View;

import androidx.appcompat.widget.SearchView;

/**
 * Listener for search close events.
 */
public final class SearchCloseListener implements SearchView.OnCloseListener {
    public final AccountListFragment fragment;

    public SearchCloseListener(AccountListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        // Brings back what SearchClickListener hid. Returning false lets SearchView clear and
        // collapse itself as usual.
        if (fragment.toolbar != null) {
            fragment.toolbar.setVisibility(View.VISIBLE);
            fragment.infoButton.setVisibility(View.VISIBLE);
        }
        return false;
    }

}
