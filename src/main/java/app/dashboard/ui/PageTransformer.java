package app.dashboard.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades the account cards beside the one in front, so the current card stands out.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1f - Math.min(1f, Math.abs(position)) / 2f);
    }
}
