/*
 * Handles a tap on the Quick Pay tile and opens the Quick Pay section when that label is shown.
 */
package app.dashboard.ui;

import android.view.View;
import android.widget.TextView;

import app.accountdetails.TextUtils2;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class QuickPayClickListener implements View.OnClickListener {

    public final DashboardPagerAdapter adapter;
    public final TextView tv;

    public QuickPayClickListener(DashboardPagerAdapter adapter, TextView tv) {
        this.adapter = adapter;
        this.tv = tv;
    }

    @Override
    public void onClick(View v) {

        // Any other label does nothing, and adapter.listener must be a
        // BurdwanDashboardNavigationActivity when this runs.
        if (TextUtils2.hasText(tv, "Quick Pay")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("Quick Pay");
        }
    }
}
