package helpers;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the app when a dialog that stops it is answered.
 */
public class ExitClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }

    public ExitClickListener(Activity activity) {
        this.activity = activity;
    }
}
