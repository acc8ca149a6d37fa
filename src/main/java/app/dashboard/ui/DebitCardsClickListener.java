/*
 * Handles a tap on the fourth dashboard tile. It opens Debit Cards or Mobile Recharge, matching
 * the label shown at tap time.
 */
package app.dashboard.ui;

import android.view.View;
import android.widget.TextView;

import app.accountdetails.TextUtils2;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;

public final class DebitCardsClickListener implements View.OnClickListener {

    public final DashboardPagerAdapter adapter;
    public final TextView tv;

    public DebitCardsClickListener(DashboardPagerAdapter adapter, TextView tv) {
        this.adapter = adapter;
        this.tv = tv;
    }

    @Override
    public void onClick(View v) {

        // A label matching neither text does nothing; otherwise adapter.listener must be a
        // BurdwanDashboardNavigationActivity.
        if (TextUtils2.hasText(tv, "Debit Cards")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("Debit Cards");
        } else if (TextUtils2.hasText(tv, "Mobile Recharge")) {
            ((BurdwanDashboardNavigationActivity) adapter.listener).openSection("Mobile Recharge");
        }
    }
}
