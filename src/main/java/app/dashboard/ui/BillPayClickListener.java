/*
 * Handles a tap on the bill-payment tile, opening the Bill Payments section when that is the
 * label.
 */
package app.dashboard.ui;

import android.view.View;
import android.widget.TextView;

import app.accountdetails.TextUtils2;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class BillPayClickListener implements View.OnClickListener {

    public final DashboardPagerAdapter adapter;
    public final TextView tv;

    public BillPayClickListener(DashboardPagerAdapter adapter, TextView tv) {
        this.adapter = adapter;
        this.tv = tv;
    }

    @Override
    public void onClick(View v) {

        // Any other label does nothing, and adapter.listener must be a
        // BurdwanDashboardNavigationActivity when this runs.
        if (TextUtils2.hasText(tv, "Bill Payments")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("Bill Payments");
        }
    }
}
