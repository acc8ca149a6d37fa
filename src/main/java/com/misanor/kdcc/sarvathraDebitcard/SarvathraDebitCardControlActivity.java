/*
 * Shows a debit card control screen in one container, chosen from the launching intent: a receipt
 * for a "Set Limit" flow, a receipt for a "Channel Setting" flow, or otherwise
 * DebitCardControlFragment. onCreate reads the intent extras into fields, and buildReceiptItems
 * turns them into receipt rows for a SuccessModel handed to SuccessFragment. Back handling keeps
 * the customer on a receipt while other fragments are stacked below it, and the up arrow follows
 * the same rule. onResume registers the instance as the app-wide currentActivity, onPause and
 * onDestroy clear it, and each user interaction restarts the session timeout.
 */
package com.misanor.kdcc.sarvathraDebitcard;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.debitcard.limits.DebitCardControlFragment;

import navigation.RootConstants;

import com.misanor.kdcc.common.fragments.SuccessFragment;
import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.dashboard.intentService.SessionTimeOutService;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.rajguru.R;

import java.util.ArrayList;
import java.util.List;

import listeners.OnSuccessActionListener;

public class SarvathraDebitCardControlActivity extends AppCompatActivity implements OnSuccessActionListener, View.OnClickListener {

    public Toolbar toolbar;
    public Resources resources;
    public ImageButton helpButton;
    /**
     * Filled from intent extras in onCreate; flowIdentifier may be null, which selects the plain
     * control screen.
     */
    public String flowIdentifier,rrn,transactionDate;
    public Intent intent;

    /**
     * Clears the app-wide currentActivity only while it still points at this instance, so an
     * activity that has already registered itself in its own onResume keeps its entry.
     * BurdwanDashboardNavigationActivity.keepCurrentActivity stops the clear entirely.
     */
    public final void clearCurrentActivity() {
        if (this.equals(JnkApplication.getInstance().currentActivity) && !BurdwanDashboardNavigationActivity.keepCurrentActivity) {
            JnkApplication.getInstance().currentActivity = null;
        }
    }

    /**
     * Reads intent and flowIdentifier, so it must run after onCreate sets them and only with a
     * non-null flowIdentifier, since contains is called on it directly. The date row is always
     * added last. Example: a Set Limit intent carrying only atmLocalLimit and posLocalLimit gives
     * three rows: ATM limit, POS limit, date.
     */
    public final List<SuccessModel.ReceiptItem> buildReceiptItems(String date) {
        final List<SuccessModel.ReceiptItem> items = new ArrayList<>();
        if(flowIdentifier.contains("Set Limit")){
            // Each limit row is added only when its extra holds a non-null string, and rows keep
            // ATM, POS, e-commerce order whatever order the extras were put in.
            if(intent.getStringExtra("atmLocalLimit") != null) {
                items.add(new SuccessModel.ReceiptItem(SuccessModel.Fields.ATM_WITHDRAW_LIMIT, intent.getStringExtra("atmLocalLimit")));
            }
            if(intent.getStringExtra("posLocalLimit") != null) {
                items.add(new SuccessModel.ReceiptItem(SuccessModel.Fields.POS_LIMIT, intent.getStringExtra("posLocalLimit")));
            }
            if(intent.getStringExtra("ecomLocalLimit") != null) {
                items.add(new SuccessModel.ReceiptItem(SuccessModel.Fields.ECOM_LIMIT, intent.getStringExtra("ecomLocalLimit")));
            }
        } else {
            if (intent.hasExtra("posLocal")) {
                items.add(new SuccessModel.ReceiptItem(SuccessModel.Fields.CHANNEL1, "POS Limit"));
                items.add(new SuccessModel.ReceiptItem(SuccessModel.Fields.CHANNELACTION1, intent.getStringExtra("posLocal")));
            }
            if (intent.hasExtra("ecomLocal")) {
                items.add(new SuccessModel.ReceiptItem(SuccessModel.Fields.CHANNEL2, "E-commerce Limit"));
                items.add(new SuccessModel.ReceiptItem(SuccessModel.Fields.CHANNELACTION2, intent.getStringExtra("ecomLocal")));
            }
            if (intent.hasExtra("atmLocal")) {
                items.add(new SuccessModel.ReceiptItem(SuccessModel.Fields.CHANNEL3, "ATM Withdrawal Limit"));
                items.add(new SuccessModel.ReceiptItem(SuccessModel.Fields.CHANNELACTION3, intent.getStringExtra("atmLocal")));
            }
        }
        items.add(new SuccessModel.ReceiptItem(SuccessModel.Fields.DATE_AND_TIME,date));
        return items;
    }

    @Override
    public final void onSuccessAction(Constants.SuccessActionTag actionTag, String tag) {
        // Only CANCEL has an effect here; it ends this activity.
        if (actionTag.equals(Constants.SuccessActionTag.PROCEED)) {

        } else if (actionTag.equals(Constants.SuccessActionTag.CANCEL)) {
           finish();
        }else if (actionTag.equals(Constants.SuccessActionTag.DOWNLOAD)) {
        } else if (actionTag.equals(Constants.SuccessActionTag.SHARE)) {
        }
    }
    @Override
    public final void onBackPressed() {
        // With more than one back stack entry, a SuccessFragment on top stays and a message is
        // shown, while any other fragment is popped by the default handling. With one entry or
        // none, the activity finishes instead.
        int len = getSupportFragmentManager().getBackStackEntryCount();
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.debitcard_control_container);
        if (len > 1) {
            if (fragment != null && fragment.getClass().getName().equalsIgnoreCase(SuccessFragment.CLASS_NAME)) {
                AppUtils.showMessage(this, "You can't go back from this page");
            } else {
                super.onBackPressed();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_help) {
            // The help text stays empty unless DebitCardControlFragment is in the container, so a
            // receipt shows empty help.
            String helpText = "";
            final Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.debitcard_control_container);
            if (fragment instanceof DebitCardControlFragment) {
                helpText = resources.getString(R.string.debit_card_control_help_text);
            }
            AppUtils.showHelp(this, helpText, helpButton);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window and activity setup run before setContentView, and the intent fields are read
        // before either receipt branch calls buildReceiptItems.
        AppUtils.setupWindow(this);
        AppUtils.setupActivity(this);

        setContentView(R.layout.activity_debitcard_control);

        resources = getResources();

        toolbar = findViewById(R.id.toolbar);
        helpButton = findViewById(R.id.ib_help);
        intent = getIntent();
        flowIdentifier = intent.getStringExtra("flowIdentifier");
        rrn = intent.getStringExtra("RRN");
        transactionDate = intent.getStringExtra("TRANSACTION_DATE");

        helpButton.setOnClickListener(this);


        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);


        // "Set Limit" is tested first, so a flowIdentifier containing both phrases shows the limit
        // receipt. The two receipt branches differ only in their message.
        if(flowIdentifier!=null && flowIdentifier.contains("Set Limit")) {

            final SuccessModel model = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                    "Limit has been set successfully","Receipt",rrn,
                    buildReceiptItems(transactionDate));

            Bundle successData = new Bundle();
            successData.putParcelable("keySuccessData", model);
            successData.putBoolean("hideToolbar",true);
            // Receipts are added with the toolbar hidden, once: a recreated screen gets its receipt
            // back from the fragment manager. Only the plain control screen below uses replace.
            if (savedInstanceState == null) RootConstants.addFragment(getSupportFragmentManager(), new SuccessFragment(), R.id.debitcard_control_container, successData);

        } else if (flowIdentifier!=null &&flowIdentifier.contains("Channel Setting")) {

            final SuccessModel model = new SuccessModel(Constants.ResponseTypeTag.SUCCESS, Constants.SuccessViewType.DETAILED,
                    "Channel update successfully","Receipt",rrn,
                    buildReceiptItems(transactionDate));

            Bundle successData = new Bundle();
            successData.putParcelable("keySuccessData", model);
            successData.putBoolean("hideToolbar",true);
            if (savedInstanceState == null) RootConstants.addFragment(getSupportFragmentManager(), new SuccessFragment(), R.id.debitcard_control_container, successData);
        }else {
            // The control fragment gets an empty argument bundle and is loaded on every onCreate,
            // recreation included.
            Bundle fragmentArgs = new Bundle();
            RootConstants.loadFragment(getSupportFragmentManager(), new DebitCardControlFragment(), R.id.debitcard_control_container, fragmentArgs);

        }
    }

    @Override
    public final void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    public final void onMessageReceived(String message) {

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed so it obeys the same receipt rule; the
            // returned value still comes from the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Paired with onResume: the entry is cleared on leaving the foreground and again on
        // destroy, each time only if it still names this instance.
        clearCurrentActivity();
        super.onPause();



    }

    @Override
    public final void onResume() {
        super.onResume();
        JnkApplication.getInstance().currentActivity = this;

    }

    /**
     * Needs the action bar installed in onCreate; the assert is the only guard.
     */
    public final void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setTitle(title);
    }

    @Override
    public final void onUserInteraction() {
        // Any touch or key on this screen restarts the session timeout.
        SessionTimeOutService.resetTimer();
    }
}
