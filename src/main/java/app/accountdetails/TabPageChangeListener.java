package app.accountdetails;

import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of the account list tabs; the tabs need no action on them.
 */
public final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final AccountListFragment fragment;

    public TabPageChangeListener(AccountListFragment fragment) {
        this.fragment = fragment;
    }
}
