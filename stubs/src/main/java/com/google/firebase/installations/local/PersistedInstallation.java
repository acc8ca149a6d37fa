// Stand-in for firebase-installations' PersistedInstallation: the served library lacks the
// members the app calls. Keeps the installation entry in the app's shared preferences.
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
    public PersistedInstallationEntry c() {
        return new AutoValue_PersistedInstallationEntry(prefs.getString("Fid", null),
                RegistrationStatus.valueOf(prefs.getString("Status", RegistrationStatus.NOT_GENERATED.name())),
                prefs.getString("AuthToken", null), prefs.getLong("ExpiresIn", 0), prefs.getLong("CreatedAt", 0));
    }

    /** Stores the entry in place of the previous one. */
    public void b(PersistedInstallationEntry entry) {
        AutoValue_PersistedInstallationEntry e = (AutoValue_PersistedInstallationEntry) entry;
        prefs.edit().putString("Fid", e.b).putString("Status", e.c.name()).putString("AuthToken", e.d)
                .putLong("ExpiresIn", e.f).putLong("CreatedAt", e.g).commit();
    }
}
