package app.dashboard.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the account cards beside the current one a little smaller.
 */
public class AccountPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float scale = 1 - Math.min(1f, Math.abs(position)) * 0.1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
