/*
 * Shows the receipt after a term deposit closure. It reads the result fields from the launching
 * intent, packs them into a detailed success model, and loads a SuccessFragment into the closure
 * container. The fragment's buttons call back into onSuccessAction: cancel, also reached by back,
 * starts the dashboard and closes this task. Download and share capture the whole window, first
 * requesting storage permission on versions before Android 13. onRequestPermissionsResult resumes
 * the chosen action once every requested permission is granted, and confirming the dialog shown
 * after a save also returns to the dashboard.
 */
package com.misanor.kdcc.account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.kdcc.common.model.SuccessModel;
import com.misanor.kdcc.common.fragments.SuccessFragment;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.DialogActionListener;
import com.infrasofttech.rajguru.R;

import navigation.RootConstants;

import listeners.OnSuccessActionListener;

import java.util.ArrayList;

public class TDClosureActivity extends AppCompatActivity implements OnSuccessActionListener, DialogActionListener {

    public Bundle extras;
    public TDClosureActivity screenActivity;

    public String successMessage;
    public String rrn;

    public String tdAccount;
    public String depositAccount;
    public String amount;
    public String transactionTime;
    /**
     * Display flags read from the intent and passed to the success fragment unchanged.
     */
    public boolean showDownload, showShare, hideToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applySecureFlags(this);
        setContentView(R.layout.activity_td_closure);

        screenActivity = this;

        extras = getIntent().getExtras();

        // Without extras, every field stays null or false, and the receipt rows are built with
        // those empty values.
        if (extras != null) {
            successMessage = extras.getString("successMessage");
            rrn = extras.getString("rrn");
            tdAccount = extras.getString("TD_ACC");
            depositAccount = extras.getString("Deposit_ACC");
            amount = extras.getString("Amount");
            transactionTime = extras.getString("strTransactionTime");
            hideToolbar = extras.getBoolean("hideToolbar");
            showDownload = extras.getBoolean("SHOW_DOWNLOAD");
            showShare = extras.getBoolean("SHOW_SHARE");
        }
        Bundle bundle = new Bundle();


        // Four receipt rows, in display order: TD account, deposit account, amount, transaction
        // time.
        ArrayList<SuccessModel.Detail> details = new ArrayList<>();
        details.add(new SuccessModel.Detail(SuccessModel.Fields.ACCOUNT_NUMBER, tdAccount));
        details.add(new SuccessModel.Detail(SuccessModel.Fields.DEPOSIT_NUMBER, depositAccount));
        details.add(new SuccessModel.Detail(SuccessModel.Fields.AMOUNT, amount));
        details.add(new SuccessModel.Detail(SuccessModel.Fields.DATE_AND_TIME, transactionTime));

        SuccessModel successModel = new SuccessModel(
                Constants.ResponseTypeTag.SUCCESS,
                Constants.SuccessViewType.DETAILED,
                false,
                successMessage, rrn,
                details);

        // The model and the three flags become the fragment's arguments.
        bundle.putParcelable("keySuccessData", successModel);
        bundle.putBoolean("hideToolbar", hideToolbar);
        bundle.putBoolean("SHOW_DOWNLOAD", showDownload);
        bundle.putBoolean("SHOW_SHARE", showShare);

        RootConstants.loadFragment(getSupportFragmentManager(), new SuccessFragment(), R.id.td_closure_container, bundle);

    }


    /**
     * Back does what the receipt's Done does, so no empty screen is left behind.
     */
    @Override
    public void onBackPressed() {
        onSuccessAction(Constants.SuccessActionTag.CANCEL, successMessage);
    }

    @Override
    public void onSuccessAction(Constants.SuccessActionTag tag, String responseData) {

        if (tag.equals(Constants.SuccessActionTag.PROCEED)) {
            /*Success Action Button Tag*/
        } else if (tag.equals(Constants.SuccessActionTag.CANCEL)) {
            /*Success Action Button Tag*/
            startActivity(new Intent(this, BurdwanDashboardNavigationActivity.class));
            finishAffinity();
        } else if (tag.equals(Constants.SuccessActionTag.DOWNLOAD)) {
            /*Success Action Button Tag*/
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) && AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveScreenshot();
                } else {
                    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The request code tells onRequestPermissionsResult which action to resume.
                    requestPermissions(PERMISSIONS, REQ_DOWNLOAD);
                }
            } else {
                saveScreenshot();
            }

        } else if (tag.equals(Constants.SuccessActionTag.SHARE)) {
            /*Success Action Button Tag*/

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    shareScreenshot();
                } else {
                    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(PERMISSIONS, REQ_SHARE);
                }
            } else {
                shareScreenshot();
            }
        }
    }
    /**
     * Distinct request codes separate a download request from a share request.
     */
    private final static int REQ_DOWNLOAD = 1111;
    private final static int REQ_SHARE = 9999;

    /**
     * Once the storage permissions are granted, the download or share asked for goes ahead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied. Otherwise
        // every entry must be granted: [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted && requestCode == REQ_DOWNLOAD) {
            saveScreenshot();
        } else if (granted && requestCode == REQ_SHARE) {
            shareScreenshot();
        }
    }
    public void shareScreenshot(){
        // The decor view's root covers the whole window, so the capture includes the receipt and
        // toolbar.
        View v = getWindow().getDecorView().getRootView();
        v.setDrawingCacheEnabled(true);
        // The cache is copied into a new bitmap before caching is turned off, so the image
        // outlives the cache.
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        // The file name uses the thread's running time in milliseconds, not the wall-clock time.
        AppUtils.shareBitmap(this, bmp, "Screenshot_" + SystemClock.currentThreadTimeMillis());
    }
    public void saveScreenshot(){
        View v = getWindow().getDecorView().getRootView();
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        // The dialog text reports whether saveBitmap succeeded.
        boolean isSaved = AppUtils.saveBitmap(bmp);
        String msg = (isSaved)
                ? getString(R.string.save_ss)
                : getString(R.string.error_saving_ss);
        // This activity is passed as listener, so pressing OK runs onErrorDialogConfirmed.
        AppUtils.showMessageDialog(this, screenActivity, Constants.ErroDialogTag.DownloadSS, msg, getString(R.string.btn_ok), "");
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        /*Ignore as no Action required on Error Dialog Cancel*/
    }

    @Override
    public void onErrorDialogConfirmed(Constants.ErroDialogTag tag) {
        // Confirming the dialog starts the dashboard and closes this activity along with the rest
        // of its task.
        startActivity(new Intent(TDClosureActivity.this, BurdwanDashboardNavigationActivity.class));
        finishAffinity();
    }
}
