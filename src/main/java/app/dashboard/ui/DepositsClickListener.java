/*
 * Handles a tap on the third dashboard tile. It opens Deposits, or Positive Pay, depending on its
 * current label.
 */
package app.dashboard.ui;

import android.view.View;
import android.widget.TextView;

import app.accountdetails.TextUtils2;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class DepositsClickListener implements View.OnClickListener {

    public final DashboardPagerAdapter adapter;
    public final TextView tv;

    public DepositsClickListener(DashboardPagerAdapter adapter, TextView tv) {
        this.adapter = adapter;
        this.tv = tv;
    }

    @Override
    public void onClick(View v) {

        // The label "Positive Pay" opens the section named "PositivePay", without the space; the
        // label and section name differ.
        if (TextUtils2.hasText(tv, "Deposits")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("Deposits");
        } else if (TextUtils2.hasText(tv, "Positive Pay")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("PositivePay");
        }
    }
}
