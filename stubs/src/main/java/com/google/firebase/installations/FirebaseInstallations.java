// Stand-in for firebase-installations' FirebaseInstallations: the served library keeps every
// member the app calls private. Holds the stored entry, the listeners, and the server connection.
package com.google.firebase.installations;

import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.installations.Clock;
import app.installations.InstallationStateListener;
import appcore.AppContextHolder;
import listeners.FidChangeListener;

public final class FirebaseInstallations {
    /** Guards the stored entry within this process. */
    public static final Object lockGenerateFid = new Object();

    public final AppContextHolder app;
    public final PersistedInstallation persistedInstallation;
    public final Clock clock = Clock.getInstance();
    public final Set<FidChangeListener> fidListeners = new HashSet<>();
    /** The last registered id. */
    public String cachedFid;
    /** Waiting for a settled entry; dropped once one uses it. */
    public final List<InstallationStateListener> listeners = new ArrayList<>();
    private final InstallationServer server;

    public FirebaseInstallations(AppContextHolder app, InstallationServer server) {
        this.app = app;
        persistedInstallation = new PersistedInstallation(app.applicationContext);
        this.server = server;
    }

    /** Registers the entry's id with the server. */
    public PersistedInstallationEntry registerFidWithServer(PersistedInstallationEntry entry) throws FirebaseInstallationsException {
        return server.register(entry.getFirebaseInstallationId(), clock.getCurrentTimeSeconds());
    }

    /** Fetches a new auth token for the entry's id. */
    public PersistedInstallationEntry fetchAuthTokenFromServer(PersistedInstallationEntry entry) throws FirebaseInstallationsException {
        return server.token(entry.getFirebaseInstallationId(), clock.getCurrentTimeSeconds());
    }

    /** Reports a failure: every waiting listener is reset. */
    public synchronized void triggerOnException(Exception e) {
        for (InstallationStateListener listener : listeners) {
            listener.reset();
        }
    }

    /** Hands the entry to the waiting listeners. */
    public synchronized void triggerOnStateReached(PersistedInstallationEntry entry) {
        listeners.removeIf(listener -> listener.handleState(entry));
    }
}
