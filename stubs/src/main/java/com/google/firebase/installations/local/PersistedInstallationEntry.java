// Stand-in for firebase-installations' PersistedInstallationEntry: the served one is made only as
// its package-private AutoValue subclass, whose fields the app reads. One stored state of the installation.
package com.google.firebase.installations.local;

public abstract class PersistedInstallationEntry {
    /** The installation id. */
    public abstract String getFirebaseInstallationId();

    /** The registration status. */
    public abstract PersistedInstallation.RegistrationStatus getRegistrationStatus();

    /** Whether the server refused the registration. */
    public boolean isErrored() {
        return getRegistrationStatus() == PersistedInstallation.RegistrationStatus.REGISTER_ERROR;
    }

    /** Whether no id is known to the server. */
    public boolean isNotGenerated() {
        return getRegistrationStatus() == PersistedInstallation.RegistrationStatus.NOT_GENERATED;
    }
}
