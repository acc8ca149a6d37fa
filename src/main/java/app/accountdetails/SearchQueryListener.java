/*
 * Receives the search view's query events but acts on none: both callbacks return false, so
 * SearchView keeps its own default handling, including on submit.
 */
package app.accountdetails;

import androidx.appcompat.widget.SearchView;

/**
 * Listener for search query changes.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final AccountListFragment fragment;

    public SearchQueryListener(AccountListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

}
