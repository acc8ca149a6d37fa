// Stand-in for firebase-installations' PersistedInstallationEntry: the served library lacks the
// members the app calls. One stored state of the installation.
package com.google.firebase.installations.local;

public abstract class PersistedInstallationEntry {
    /** The installation id. */
    public abstract String c();

    /** The registration status. */
    public abstract PersistedInstallation.RegistrationStatus f();

    /** Whether the server refused the registration. */
    public boolean h() {
        return f() == PersistedInstallation.RegistrationStatus.REGISTER_ERROR;
    }

    /** Whether no id is known to the server. */
    public boolean i() {
        return f() == PersistedInstallation.RegistrationStatus.NOT_GENERATED;
    }
}
