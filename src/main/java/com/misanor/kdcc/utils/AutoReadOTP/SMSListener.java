package com.misanor.kdcc.utils.AutoReadOTP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the OTP out of an incoming SMS and hands it to the OTP sheet that is open. The sheets set
 * otpLength and their callback (the account screens) or listener (the payee screens).
 */
public class SMSListener extends BroadcastReceiver {

    /**
     * Receives an OTP read from an SMS.
     */
    public interface OtpListener {
        void onOtpReceived(String otp);
    }

    public static int otpLength;
    public static OtpListener callback, listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher matcher = Pattern.compile("\\b\\d{" + otpLength + "}\\b").matcher(message.getMessageBody());
            if (matcher.find()) {
                if (callback != null) callback.onOtpReceived(matcher.group());
                if (listener != null) listener.onOtpReceived(matcher.group());
            }
        }
    }
}
