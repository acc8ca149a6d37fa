package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.misanor.kdcc.common.model.UserModel;
import com.misanor.kdcc.utils.JnkApplication;

import core.AppConfig;

/**
 * The app's one store of saved values: the registration (flag "NMPI", mobile "FKDC", customer id
 * "THMD", name "VFKS", bound SIM ids) and the settings the splash stores. The screens read it under
 * several method names; each is the same lookup.
 */
public class SessionManager {

    private static final String[] REGISTRATION_KEYS = {"NMPI", "FKDC", "THMD", "VFKS", "SimId1", "SimId2", "HSS", "FAE", "SIMONLY"};
    private static SessionManager instance;
    public final SharedPreferences preferences;

    private SessionManager(Context context) {
        preferences = context.getSharedPreferences("rajguru_session", Context.MODE_PRIVATE);
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager(JnkApplication.instance);
        }
        return instance;
    }

    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    public void putValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) { return getValue(key); }
    public String getSessionValue(String key) { return getValue(key); }
    public void putString(String key, String value) { putValue(key, value); }

    public void setRegistered(boolean registered) {
        preferences.edit().putBoolean("NMPI", registered).apply();
    }

    public String getTpinLength() { return getValue("tpinLength"); }
    public void setTpinLength(String length) { putValue("tpinLength", length); }
    public String getPinLength() { return getTpinLength(); }
    public String getConfigValue() { return getTpinLength(); }
    public String getMpinLength() { return getValue("mpinLength"); }
    public void setMpinLength(String length) { putValue("mpinLength", length); }

    /**
     * The OTP length is the one the splash put into AppConfig.
     */
    public String getOtpLength() {
        return AppConfig.getInstance().otpLength;
    }

    public String getSessionId() { return getValue("sessionId"); }

    public String getSimId1() { return preferences.getString("SimId1", "blank"); }
    public void setSimId1(String id) { putValue("SimId1", id); }
    public String getSimId2() { return preferences.getString("SimId2", "blank"); }
    public void setSimId2(String id) { putValue("SimId2", id); }

    /**
     * "Y" when the customer registered with one SIM only.
     */
    public String getSimOnlyFlag() { return preferences.getString("SIMONLY", "N"); }

    public void clearRegistration() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : REGISTRATION_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Forgets the signed-in customer's data.
     */
    public void clearSession() {
        preferences.edit().remove("sessionId").apply();
        UserModel.getInstance().clear();
    }
}
