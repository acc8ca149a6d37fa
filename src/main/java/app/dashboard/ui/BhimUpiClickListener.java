/*
 * Handles a tap on the fifth dashboard tile. When the label is "BHIM UPI" it shows a short "Coming
 * Soon" toast, using the container's context. When the label is "Loans" it opens the section named
 * "Loan".
 */
package app.dashboard.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.accountdetails.TextUtils2;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class BhimUpiClickListener implements View.OnClickListener {

    public final DashboardPagerAdapter adapter;
    public final TextView tv;
    public final ViewGroup container;

    public BhimUpiClickListener(DashboardPagerAdapter adapter, TextView tv, ViewGroup container) {
        this.adapter = adapter;
        this.tv = tv;
        this.container = container;
    }

    @Override
    public void onClick(View v) {

        // The label is checked when tapped; only the "Loans" branch needs adapter.listener to be a
        // BurdwanDashboardNavigationActivity.
        if (TextUtils2.hasText(tv, "BHIM UPI")) {
            Toast.makeText(container.getContext(),"Coming Soon",Toast.LENGTH_SHORT).show();
        } else if (TextUtils2.hasText(tv, "Loans")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("Loan");
        }
    }
}
