package splash;

import com.misanor.kdcc.SplashActivity;

import helpers.ExitClickListener;

/**
 * No on a forced update: this version may not be used any more, so the app closes.
 */
public class UpdateNoListener extends ExitClickListener {

    public UpdateNoListener(SplashActivity activity) {
        super(activity);
    }
}
