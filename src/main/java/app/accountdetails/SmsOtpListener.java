package app.accountdetails;

import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;

/**
 * Puts an OTP read from an SMS into the open OTP sheet of the term-deposit closure.
 */
public final class SmsOtpListener implements SMSListener.OtpListener {

    public final AccountDetailsFragment fragment;

    public SmsOtpListener(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOtpReceived(String otp) {
        if (fragment.otpEntry != null) {
            fragment.otpEntry.setText(otp);
        }
    }
}
