/*
 * Runs the OTP dialog's two-minute countdown for AccountDetailsFragment, showing the time left as
 * "mm : ss" each second and hiding the resend link until it finishes. It writes straight into the
 * fragment's countDownText and resendText, so showOtpDialog must bind those before start is
 * called.
 */
package app.accountdetails;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;

public final class OtpCountDownTimer extends CountDownTimer {
    public final AccountDetailsFragment fragment;

    public OtpCountDownTimer(AccountDetailsFragment fragment) {
        super(120000L, 1000L);
        this.fragment = fragment;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        long minutes = TextUtils2.getTimePart(millisUntilFinished, 60000L, 60L);
        Locale locale = Locale.ENGLISH;
        String minutesString = String.format(locale, "%02d", minutes);
        long seconds = TextUtils2.getTimePart(millisUntilFinished, 1000L, 60L);
        String secondsString = String.format(locale, "%02d", seconds);
        fragment.countDownText.setText(minutesString + " : " + secondsString);
        fragment.countDownText.setVisibility(View.VISIBLE);
        fragment.resendText.setVisibility(View.GONE);
    }

    @Override
    public final void onFinish() {
        fragment.resendText.setVisibility(View.VISIBLE);
        fragment.countDownText.setVisibility(View.GONE);
    }
}
