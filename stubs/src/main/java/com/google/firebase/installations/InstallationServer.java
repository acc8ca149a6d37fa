// Stand-in for the Firebase installations server that FirebaseInstallations.registerFidWithServer
// and fetchAuthTokenFromServer call: keeps the registered ids in memory, issues auth tokens with a
// lifetime, and can be told to fail.
package com.google.firebase.installations;

import com.google.firebase.installations.local.AutoValue_PersistedInstallationEntry;
import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.installations.FidGenerator;

public final class InstallationServer {
    private static final long TOKEN_LIFETIME_SECONDS = TimeUnit.DAYS.toSeconds(7);

    private final Set<String> fids = new HashSet<>();
    /** While set, every call fails as an unreachable server does. */
    public boolean failing;

    /** Registers fid, or a new id when fid is taken, and issues its first token. */
    public synchronized AutoValue_PersistedInstallationEntry register(String fid, long nowSeconds) throws FirebaseInstallationsException {
        while (!failing && !fids.add(fid)) {
            fid = new FidGenerator().generateFid();
        }
        return token(fid, nowSeconds);
    }

    /** Issues a new token for fid; an id the server does not know comes back NOT_GENERATED. */
    public synchronized AutoValue_PersistedInstallationEntry token(String fid, long nowSeconds) throws FirebaseInstallationsException {
        if (failing) {
            throw new FirebaseInstallationsException(FirebaseInstallationsException.Status.UNAVAILABLE);
        }
        if (!fids.contains(fid)) {
            return new AutoValue_PersistedInstallationEntry(fid, RegistrationStatus.NOT_GENERATED, null, 0, 0);
        }
        return new AutoValue_PersistedInstallationEntry(fid, RegistrationStatus.REGISTERED, UUID.randomUUID().toString(), TOKEN_LIFETIME_SECONDS, nowSeconds);
    }
}
