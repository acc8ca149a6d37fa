package app.payee;

import com.misanor.kdcc.utils.AutoReadOTP.SMSListener;

/**
 * Puts an OTP read from an SMS into the add-payee OTP sheet.
 */
public final class OtpSmsCallback implements SMSListener.OtpListener {
    public final AddPayeeFragment fragment;

    public OtpSmsCallback(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOtpReceived(String otp) {
        if (fragment.otpEditText != null) {
            fragment.otpEditText.setText(otp);
        }
    }
}
