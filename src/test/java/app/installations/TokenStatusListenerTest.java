/*
 * Checks, for each RegistrationStatus, that a TokenStatusListener on a new task reports the entry
 * as handled, and completes the task with the entry's id "fid", exactly when the status is not
 * NOT_GENERATED.
 */
package app.installations;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.local.AutoValue_PersistedInstallationEntry;
import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus;

import org.junit.Test;

public class TokenStatusListenerTest {
    @Test
    public void completesTaskOnlyForUnregisteredRegisteredOrErroredEntry() {
        for (RegistrationStatus status : RegistrationStatus.values()) {
            // Each status gets its own completion source, so a task completed in one pass cannot
            // make a later pass succeed.
            TaskCompletionSource<String> idTask = new TaskCompletionSource<>();
            boolean settled = status != RegistrationStatus.NOT_GENERATED;
            assertEquals(settled, new TokenStatusListener(idTask).handleState(new AutoValue_PersistedInstallationEntry("fid", status, null, 0, 0)));
            assertEquals(settled, idTask.getTask().isComplete());
            if (settled) {
                assertEquals("fid", idTask.getTask().getResult());
            }
        }
    }
}
