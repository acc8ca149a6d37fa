package splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.misanor.kdcc.SplashActivity;

/**
 * Yes on the update dialog: opens the new version's page (appUrl of the update reply) and closes
 * the splash, so the app starts anew once updated.
 */
public final class UpdateYesListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.appUrl)));
        activity.finish();
    }

    public UpdateYesListener(SplashActivity activity) {
        this.activity = activity;
    }
}
