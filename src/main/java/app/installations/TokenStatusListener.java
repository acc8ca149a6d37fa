/*
 * Wraps a TaskCompletionSource that completes with the installation ID.
 */
package app.installations;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

/**
 * Completes the task with the entry's id once the entry is UNREGISTERED, REGISTERED, or isErrored()
 * holds.
 */
public final class TokenStatusListener implements InstallationStateListener {
    public final TaskCompletionSource<String> taskCompletionSource;



    public TokenStatusListener(TaskCompletionSource<String> taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public boolean handleState(PersistedInstallationEntry stateToBeInserted)
    {
        // Any other status leaves the task pending and returns false, so the caller can offer
        // later states.
        if ((stateToBeInserted.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.UNREGISTERED) ||
                (stateToBeInserted.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.REGISTERED) ||
                (stateToBeInserted.isErrored())) {
            // An errored entry also completes the task successfully, with its ID. Setting the
            // result of a task that is already complete throws IllegalStateException.
            taskCompletionSource.setResult(stateToBeInserted.getFirebaseInstallationId());
            return true;
        }
        return false;
    }

    /**
     * Does nothing, so the task and its completion state are kept.
     */
    @Override
    public void reset() {

    }
}
