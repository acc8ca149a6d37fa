/*
 * Receives a persisted installation entry; handleState returns true once it has handled it.
 */
package app.installations;

import com.google.firebase.installations.local.PersistedInstallationEntry;

public interface InstallationStateListener {
    boolean handleState(PersistedInstallationEntry stateToBeInserted);
    void reset();
}
