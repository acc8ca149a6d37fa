/*
 * Blanks the collapsing toolbar's title when the app bar is fully collapsed and sets it to a
 * single space otherwise, writing the space only once per collapse.
 */
package app.payee;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CollapsingTitleListener implements AppBarLayout.OnOffsetChangedListener {
    public boolean isShow = true;
    public int scrollRange = -1;
    public final CollapsingToolbarLayout titleLayout;

    public CollapsingTitleListener(CollapsingToolbarLayout collapsingToolbarLayout) {
        this.titleLayout = collapsingToolbarLayout;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (this.scrollRange == -1) {
            this.scrollRange = appBarLayout.getTotalScrollRange();
        }
        // The scroll range is read once, at the first callback. Offsets run from 0 down to minus
        // that range, so a range of 300 and an offset of -300 sum to 0.
        if (this.scrollRange + i == 0) {
            this.titleLayout.setTitle("");
            this.isShow = true;
        } else if (this.isShow) {
            this.titleLayout.setTitle(" ");
            this.isShow = false;
        }
    }
}
