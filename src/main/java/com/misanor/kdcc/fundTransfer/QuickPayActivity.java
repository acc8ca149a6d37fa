/*
 * Hosts the other-bank payment fragment for a quick pay and passes it the customer's accounts
 * whose type code is SBA, CAA, ODA or CCA. The fragment reports back through onSuccessAction, and
 * only the CANCEL tag closes the screen; other tags leave it open. Touches reset the session
 * timer, and resume records this screen as the current activity.
 */
package com.misanor.kdcc.fundTransfer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;

import app.payee.OtherBankFragment;
import listeners.OnSuccessActionListener;

/**
 * Quick pay to an account of another bank: hosts OtherBankFragment with the customer's operative
 * accounts, then its receipt. Back and Done close it.
 */
public class QuickPayActivity extends AppCompatActivity implements OnSuccessActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the secure window flag is already set when any content
        // first shows.
        AppUtils.prepareWindow(this);
        setContentView(R.layout.activity_quick_pay);
        setTitle(R.string.quick_pay_title);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Added only on a fresh start: after a recreation the fragment manager restores the
        // fragment itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.quick_pay_container,
                    new OtherBankFragment(UserModel.getInstance().getAccountsByType("SBACAAODACCA"))).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onSuccessAction(Constants.SuccessActionTag tag, String responseData) {
        if (tag == Constants.SuccessActionTag.CANCEL) {
            finish();
        }
    }

    @Override
    public void onUserInteraction() {
        SessionTimeOutService.resetTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        JnkApplication.currentActivity = this;
    }
}
