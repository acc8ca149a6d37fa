package app.installations;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

/**
 * Completes the task with the entry's c() value once the entry is UNREGISTERED, REGISTERED, or h()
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
        if ((stateToBeInserted.f() == PersistedInstallation.RegistrationStatus.UNREGISTERED) ||
                (stateToBeInserted.f() == PersistedInstallation.RegistrationStatus.REGISTERED) ||
                (stateToBeInserted.h())) {
            // Returns true after completing the task. Any other status returns false and leaves
            // the task pending.
            taskCompletionSource.setResult(stateToBeInserted.c());
            return true;
        }
        return false;
    }

    @Override
    public void reset() {

    }
}
