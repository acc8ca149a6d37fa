/*
 * Hosts one of two fragment flows in the accounts container. The flowIdentifier extra picks an
 * InstantPayFragment for ToInstantPay and an AccountListFragment for any other value. The
 * launching intent's flowIdentifier and depositsTabPosition, plus transferType and loantype when
 * present, are copied into the fragment's arguments. The activity itself handles back navigation,
 * the success-screen callback, and session bookkeeping: it resets the timeout on each interaction
 * and tracks the current activity in JnkApplication.
 */
package com.misanor.kdcc.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.rajguru.R;

import app.accountdetails.AccountListFragment;
import payee.InstantPayFragment;

import navigation.RootConstants;

import success.NavigationFragmentTags;

import listeners.OnSuccessActionListener;

public class AllAcountsActivity extends AppCompatActivity implements OnSuccessActionListener {

    public String flowIdentifier, transferType;

    public String loanType, depositsTabPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initActivity(this);

        AppUtils.applySecureFlags(this);

        setContentView(R.layout.activity_all_acounts);
     AppUtils.configureActivity(this);
        Intent callingIntent = getIntent();

        // flowIdentifier is compared below without a null check, so callers must always supply it.
        flowIdentifier = callingIntent.getStringExtra("flowIdentifier");

        // These two extras are read and forwarded only when present, so the fragment sees a
        // missing key rather than a null value.
        if (callingIntent.hasExtra("transferType")) {
            transferType = callingIntent.getStringExtra("transferType");
        }
        if (callingIntent.hasExtra("loantype")) {
            loanType = callingIntent.getStringExtra("loantype");
        }
        depositsTabPosition = callingIntent.getStringExtra("depositsTabPosition");


        Bundle bundle = new Bundle();
        bundle.putString("flowIdentifier", flowIdentifier);

        // depositsTabPosition is forwarded even when absent, as a null value.
        bundle.putString("depositsTabPosition", depositsTabPosition);
        if (callingIntent.hasExtra("transferType")) {
            bundle.putString("transferType", transferType);
        }
        if (callingIntent.hasExtra("loantype")) {
            bundle.putString("loantype", loanType);
        }



        if (flowIdentifier.equalsIgnoreCase("ToInstantPay")) {
            RootConstants.openFragment(getSupportFragmentManager(), new InstantPayFragment(), bundle);
        } else {
            RootConstants.openFragment(getSupportFragmentManager(), new AccountListFragment(), bundle);
        }
    }


    @Override
    public void onBackPressed() {

        // Reads the class name of the fragment now in the container; a fragment is expected to be
        // there whenever back is pressed.
        String currentFragment = getSupportFragmentManager().findFragmentById(R.id.accountsContainer).getClass().getName();

        int count = getSupportFragmentManager().getBackStackEntryCount();
        // With more than one back-stack entry, back pops the top fragment, except on the account
        // list, where it does nothing. With one entry or none, the activity finishes.
        if (count > 1) {
            if (currentFragment.equals(NavigationFragmentTags.ACCOUNT_LIST_FRAGMENT)) {
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onSuccessAction(Constants.SuccessActionTag tag, String responseData) {
        if (tag.equals(Constants.SuccessActionTag.PROCEED)) {
            /*Success Action Button Tag*/
        } else if (tag.equals(Constants.SuccessActionTag.CANCEL)) {
            // Cancel closes this activity and the rest of its task, then starts the dashboard
            // afresh.
            finish();
            finishAffinity();
            startActivity(new Intent(AllAcountsActivity.this, BurdwanDashboardNavigationActivity.class));
        } else if (tag.equals(Constants.SuccessActionTag.DOWNLOAD)) {

        } else if (tag.equals(Constants.SuccessActionTag.SHARE)) {
            /*Success Action Button Tag*/
        }
    }
    @Override
    public void onUserInteraction() {
        // Each touch or key press restarts the session timeout.
        SessionTimeOutService.resetTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    public void clearCurrentActivity() {
        // The shared reference is cleared only if it still points here and the dashboard reports
        // no active session.
        if (this.equals(JnkApplication.getInstance().currentActivity) && !BurdwanDashboardNavigationActivity.sessionActive) {
            JnkApplication.getInstance().currentActivity = null;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same back rules as the back key.
        if (item.getItemId()==android.R.id.home){
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
