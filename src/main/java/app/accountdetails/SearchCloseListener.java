package app.accountdetails;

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
        // Returning false lets SearchView clear and collapse itself as usual.
        return false;
    }

}
