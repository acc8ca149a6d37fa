// Stand-in for firebase-installations' AutoValue_PersistedInstallationEntry (package-private
// there, with other members): the entry's values as the app reads them.
package com.google.firebase.installations.local;

public final class AutoValue_PersistedInstallationEntry extends PersistedInstallationEntry {
    /** Installation id. */
    public final String firebaseInstallationId;
    public final PersistedInstallation.RegistrationStatus registrationStatus;
    /** Auth token. */
    public final String authToken;
    /** Token lifetime in seconds. */
    public final long expiresInSecs;
    /** Token creation time in epoch seconds. */
    public final long tokenCreationEpochInSecs;

    public AutoValue_PersistedInstallationEntry(String firebaseInstallationId, PersistedInstallation.RegistrationStatus registrationStatus,
            String authToken, long expiresInSecs, long tokenCreationEpochInSecs) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
    }

    @Override
    public String getFirebaseInstallationId() {
        return firebaseInstallationId;
    }

    @Override
    public PersistedInstallation.RegistrationStatus getRegistrationStatus() {
        return registrationStatus;
    }
}
