/*
 * Reads each slot's SIM state once, when getInstance builds the object, and keeps the answers in
 * two final flags. An object already built does not see a later SIM change.
 */
package com.misanor.kdcc.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Which SIM slots hold a ready SIM. Phones before Android 8 tell only of the first slot.
 */
public final class TelephonyInfo {
    public final boolean sim1Ready, sim2Ready;

    private TelephonyInfo(TelephonyManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Any state other than READY, such as absent or locked, leaves the flag false.
            sim1Ready = manager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
            sim2Ready = manager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
        } else {
            sim1Ready = manager.getSimState() == TelephonyManager.SIM_STATE_READY;
            sim2Ready = false;
        }
    }

    public static TelephonyInfo getInstance(Context context) {
        return new TelephonyInfo((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
    }
}
