/*
 * Handles a tap on the second dashboard tile. It opens Fund Transfer or MMID Generation, depending
 * on the label it shows when tapped.
 */
package app.dashboard.ui;

import android.view.View;
import android.widget.TextView;

import app.accountdetails.TextUtils2;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class FundTransferClickListener implements View.OnClickListener {

    public final DashboardPagerAdapter adapter;
    public final TextView tv;

    public FundTransferClickListener(DashboardPagerAdapter adapter, TextView tv) {
        this.adapter = adapter;
        this.tv = tv;
    }

    @Override
    public void onClick(View v) {

        // A label matching neither text does nothing; otherwise adapter.listener must be a
        // BurdwanDashboardNavigationActivity.
        if (TextUtils2.hasText(tv, "Fund Transfer")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("Fund Transfer");
        } else if (TextUtils2.hasText(tv, "MMID Generation")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("MMID Generation");
        }
    }
}
