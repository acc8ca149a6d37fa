package pager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The app's pager adapters: each page is the view its instantiateItem adds and returns.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
