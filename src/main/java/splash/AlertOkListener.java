package splash;

import com.misanor.kdcc.SplashActivity;

import helpers.ExitClickListener;

/**
 * OK on the server's alert (a version it no longer serves, or a service notice): the app cannot go
 * on, so it closes.
 */
public final class AlertOkListener extends ExitClickListener {

    public AlertOkListener(SplashActivity activity) {
        super(activity);
    }
}
