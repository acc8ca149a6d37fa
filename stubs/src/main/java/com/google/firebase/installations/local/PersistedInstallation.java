// Stand-in for firebase-installations' PersistedInstallation: the served one is made from a
// FirebaseApp, which the app does not have. Keeps the installation entry in the app's shared preferences.
package com.google.firebase.installations.local;

import android.content.Context;
import android.content.SharedPreferences;

public final class PersistedInstallation {
    public enum RegistrationStatus { NOT_GENERATED, UNREGISTERED, REGISTERED, REGISTER_ERROR }

    private final SharedPreferences prefs;

    public PersistedInstallation(Context context) {
        prefs = context.getSharedPreferences("PersistedInstallation", Context.MODE_PRIVATE);
    }

    /** Reads the stored entry; NOT_GENERATED when none is stored. */
    public PersistedInstallationEntry readPersistedInstallationEntryValue() {
        return new AutoValue_PersistedInstallationEntry(prefs.getString("Fid", null),
                RegistrationStatus.valueOf(prefs.getString("Status", RegistrationStatus.NOT_GENERATED.name())),
                prefs.getString("AuthToken", null), prefs.getLong("ExpiresIn", 0), prefs.getLong("CreatedAt", 0));
    }

    /** Stores the entry in place of the previous one. */
    public void insertOrUpdatePersistedInstallationEntry(PersistedInstallationEntry entry) {
        AutoValue_PersistedInstallationEntry e = (AutoValue_PersistedInstallationEntry) entry;
        prefs.edit().putString("Fid", e.firebaseInstallationId).putString("Status", e.registrationStatus.name())
                .putString("AuthToken", e.authToken).putLong("ExpiresIn", e.expiresInSecs)
                .putLong("CreatedAt", e.tokenCreationEpochInSecs).commit();
    }
}
