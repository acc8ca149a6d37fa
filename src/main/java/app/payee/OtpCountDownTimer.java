/*
 * Runs AddPayeeFragment's OTP countdown. Each tick shows two zero-padded values derived from the
 * remaining milliseconds, joined by " : ", and hides the resend text. When time runs out, the
 * resend text returns and the countdown hides.
 */
package app.payee;

import android.os.CountDownTimer;
import android.view.View;

import app.accountdetails.TextUtils2;

import java.util.Locale;

public final class OtpCountDownTimer extends CountDownTimer {
    public final AddPayeeFragment owner;

    public OtpCountDownTimer(AddPayeeFragment fragment) {
        // 120000 ms in total, ticking every 1000 ms.
        super(120000, 1000);
        this.owner = fragment;
    }

    @Override
    public void onFinish() {
        this.owner.resendOtpText.setVisibility(View.VISIBLE);
        this.owner.otpCountDownText.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long j) {
        String format = String.format(Locale.ENGLISH, "%02d", TextUtils2.toTimeUnit(j, 60000, 60));
        String format2 = String.format(Locale.ENGLISH, "%02d", TextUtils2.toTimeUnit(j, 1000, 60));
        this.owner.otpCountDownText.setText(String.format("%s : %s", format, format2));
        this.owner.otpCountDownText.setVisibility(View.VISIBLE);
        this.owner.resendOtpText.setVisibility(View.GONE);
    }
}
