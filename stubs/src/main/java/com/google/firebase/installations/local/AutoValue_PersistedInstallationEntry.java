// Stand-in for firebase-installations' AutoValue_PersistedInstallationEntry (package-private
// there, with other members): the entry's values as the app reads them.
package com.google.firebase.installations.local;

public final class AutoValue_PersistedInstallationEntry extends PersistedInstallationEntry {
    /** Installation id. */
    public final String b;
    public final PersistedInstallation.RegistrationStatus c;
    /** Auth token. */
    public final String d;
    /** Token lifetime in seconds. */
    public final long f;
    /** Token creation time in epoch seconds. */
    public final long g;

    public AutoValue_PersistedInstallationEntry(String b, PersistedInstallation.RegistrationStatus c, String d, long f, long g) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.f = f;
        this.g = g;
    }

    @Override
    public String c() {
        return b;
    }

    @Override
    public PersistedInstallation.RegistrationStatus f() {
        return c;
    }
}
