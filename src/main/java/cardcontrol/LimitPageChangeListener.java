package cardcontrol;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Card pager transition: the cards beside the chosen one are smaller and paler.
 */
public class LimitPageChangeListener implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        page.setScaleY(1f - offset * 0.15f);
        page.setAlpha(1f - offset * 0.5f);
    }
}
