package splash;

import android.content.DialogInterface;

import com.misanor.kdcc.SplashActivity;

/**
 * No on an optional update: the app goes on with this version, to the SIM check and the next
 * screen.
 */
public final class UpdateCancelListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.checkSimAndProceed();
    }

    public UpdateCancelListener(SplashActivity activity) {
        this.activity = activity;
    }
}
