package splash;

import com.misanor.kdcc.SplashActivity;

import helpers.ExitClickListener;

/**
 * OK on the SIM-not-found dialog: without the bound SIM the app cannot go on, so it closes.
 */
public final class SimNotFoundListener extends ExitClickListener {

    public SimNotFoundListener(SplashActivity activity) {
        super(activity);
    }
}
