/*
 * Reads the device's ANDROID_ID and build details and packs them into one JSON object under
 * deviceId, manufacturer, model and osVersion.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone's identity as the requests send it.
 */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static JSONObject getDeviceInfo(Context context) {
        JSONObject device = new JSONObject();
        try {
            device.put("deviceId", getDeviceId(context));
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            device.put("osVersion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.getMessage();
        }
        return device;
    }
}
