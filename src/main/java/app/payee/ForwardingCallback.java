/*
 * Keeps an OtpFragment reference as a Notifier listener, declaring nothing beyond its constructor.
 */
package app.payee;

import core.Notifier;

public final class ForwardingCallback implements Notifier.Listener {
    public final OtpFragment firstFragment;

    public ForwardingCallback(OtpFragment otpFragment) {
        this.firstFragment = otpFragment;
    }
}
