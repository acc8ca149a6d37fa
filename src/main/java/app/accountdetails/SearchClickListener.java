/*
 * Hides the host fragment's toolbar and info button when the search view is opened, leaving the
 * bar to the search field; SearchCloseListener shows both again.
 */
package app.accountdetails;

import android.view.View;

/**
 * Listener for search click events.
 */
public final class SearchClickListener implements View.OnClickListener {
    public final AccountListFragment fragment;

    public SearchClickListener(AccountListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.toolbar != null) {
            fragment.toolbar.setVisibility(View.GONE);
            fragment.infoButton.setVisibility(View.GONE);
        }
    }
}
