/*
 * Handles a tap on the first dashboard tile. It opens the Accounts or Manage Payee section,
 * depending on the label shown, and does nothing for any other label.
 */
package app.dashboard.ui;

import android.view.View;
import android.widget.TextView;

import app.accountdetails.TextUtils2;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class AccountsClickListener implements View.OnClickListener {

    public final DashboardPagerAdapter adapter;
    public final TextView tv;

    public AccountsClickListener(DashboardPagerAdapter adapter, TextView tv) {
        this.adapter = adapter;
        this.tv = tv;
    }

    @Override
    public void onClick(View v) {

        // The label is read at tap time. adapter.listener must already be set to a
        // BurdwanDashboardNavigationActivity, or the cast or call throws.
        if (TextUtils2.hasText(tv, "Accounts")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("Accounts");
        } else if (TextUtils2.hasText(tv, "Manage Payee")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("Manage Payee");
        }
    }
}
