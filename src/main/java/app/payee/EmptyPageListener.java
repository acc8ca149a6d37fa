package app.payee;

import androidx.viewpager.widget.ViewPager;

/**
 * Page-change listener whose callbacks all do nothing.
 */
public final class EmptyPageListener implements ViewPager.i_2 {
    public EmptyPageListener() {
    }

    @Override
    public void a(int i, float f) {
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void c(int i) {
    }
}
