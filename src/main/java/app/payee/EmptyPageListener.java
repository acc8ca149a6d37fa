/*
 * Page-change listener whose three callbacks do nothing, so adding it to a ViewPager leaves paging
 * unchanged.
 */
package app.payee;

import androidx.viewpager.widget.ViewPager;

public final class EmptyPageListener implements ViewPager.OnPageChangeListener {
    public EmptyPageListener() {
    }

    @Override
    public void onPageScrolled(int i, float f, int pixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
    }
}
