/*
 * Shows one dialog as soon as it is created. When the customer confirms, it opens registration and
 * closes itself. While it is in front, it records itself as the app's current activity.
 */
package com.misanor.kdcc.utils.SimChange;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.infrasofttech.rajguru.R;
import com.misanor.kdcc.registration.RegistrationActivity;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.Constants;
import com.misanor.kdcc.utils.DialogActionListener;
import com.misanor.kdcc.utils.JnkApplication;

/**
 * Tells the customer that the SIM card changed, so the registration on this phone was cleared.
 * OK leads to registration.
 */
public class SimChangeDialogActivity extends AppCompatActivity implements DialogActionListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        // The activity is both the dialog's host and its listener, so the customer's answer comes
        // back to the two callbacks below.
        AppUtils.showErrorDialog(this, this, getString(R.string.msg_sim_changed), Constants.ErroDialogTag.NoSimCard,
                getString(R.string.btn_ok), "");
    }

    @Override
    public void onErrorDialogConfirmed(Constants.ErroDialogTag tag) {
        // parent_activity tells the registration screen which class opened it, and finish takes
        // this screen out of the back stack.
        startActivity(new Intent(this, RegistrationActivity.class).putExtra("parent_activity", getClass().getName()));
        finish();
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // It is set on every resume, not once, because another screen may have taken the slot
        // while this one was behind.
        JnkApplication.currentActivity = this;
    }
}
