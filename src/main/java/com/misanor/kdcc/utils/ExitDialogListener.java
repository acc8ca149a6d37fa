package com.misanor.kdcc.utils;

import android.app.Activity;

/**
 * Closes the app when a dialog that blocks it is answered.
 */
public class ExitDialogListener implements DialogActionListener {

    public final Activity activity;

    public ExitDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorDialogConfirmed(Constants.ErroDialogTag tag) {
        activity.finishAffinity();
    }

    @Override
    public void onErrorDialogCancelled(Constants.ErroDialogTag tag) {
        activity.finishAffinity();
    }
}
