package splash;

import com.misanor.kdcc.SplashActivity;

/**
 * No on a forced update before registration: the user may register later, with the new version,
 * so the app closes as with UpdateNoListener.
 */
public final class UpdateLaterListener extends UpdateNoListener {

    public UpdateLaterListener(SplashActivity activity) {
        super(activity);
    }
}
