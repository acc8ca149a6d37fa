/*
 * Tests InstallationRunnable against a local InstallationServer. Each test writes an entry with
 * persistedInstallation, runs the runnable on the test thread, and then checks the stored entry,
 * the cached FID and idTask. The TokenStatusListener added in setUp completes idTask with the FID
 * once the stored entry reaches a state that listener accepts, so idTask shows whether listeners
 * were told of a change. The server can be set to fail, or can hold a registration of its own,
 * which shapes the result of each run.
 */
package app.installations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationServer;
import com.google.firebase.installations.local.AutoValue_PersistedInstallationEntry;
import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcore.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class InstallationRunnableTest {
    private final InstallationServer server = new InstallationServer();
    private final TaskCompletionSource<String> idTask = new TaskCompletionSource<>();
    /**
     * JUnit builds a new instance for each test, so each test gets a freshly generated FID.
     */
    private final String fid = new FidGenerator().generateFid();
    private FirebaseInstallations installations;

    @Before
    public void setUp() {
        installations = new FirebaseInstallations(new AppContextHolder(RuntimeEnvironment.getApplication()), server);
        installations.listeners.add(new TokenStatusListener(idTask));
    }

    private AutoValue_PersistedInstallationEntry stored() {
        return (AutoValue_PersistedInstallationEntry) installations.persistedInstallation.readPersistedInstallationEntryValue();
    }

    @Test
    public void registersUnregisteredEntryUnderNewIdWhenItsIdIsTaken() throws Exception {
        // Registering the FID on the server first means the FID is already taken when the
        // unregistered local entry asks for it.
        server.register(fid, 0);
        installations.persistedInstallation.insertOrUpdatePersistedInstallationEntry(new AutoValue_PersistedInstallationEntry(fid, RegistrationStatus.UNREGISTERED, null, 0, 0));
        boolean[] changed = new boolean[1];
        installations.fidListeners.add(() -> changed[0] = true);

        // The run registers under a new FID, notifies the FID listeners, caches the new FID and
        // completes idTask with it.
        new InstallationRunnable(installations).run();

        assertEquals(RegistrationStatus.REGISTERED, stored().registrationStatus);
        assertNotEquals(fid, stored().firebaseInstallationId);
        assertTrue(changed[0]);
        assertEquals(stored().firebaseInstallationId, installations.cachedFid);
        assertEquals(stored().firebaseInstallationId, idTask.getTask().getResult());
    }

    @Test
    public void refreshesExpiredToken() throws Exception {
        // A token created at second 0 counts as expired, so the run must fetch a new one while
        // keeping the same FID.
        AutoValue_PersistedInstallationEntry expired = server.register(fid, 0);
        installations.persistedInstallation.insertOrUpdatePersistedInstallationEntry(expired);

        new InstallationRunnable(installations).run();

        assertNotEquals(expired.authToken, stored().authToken);
        assertTrue(stored().tokenCreationEpochInSecs > 0);
        assertEquals(fid, idTask.getTask().getResult());
    }

    @Test
    public void leavesValidTokenAlone() throws Exception {
        // A token created now is still valid, so the run keeps it; idTask stays incomplete because
        // no listener is told when nothing changes.
        AutoValue_PersistedInstallationEntry valid = server.register(fid, Clock.getInstance().getCurrentTimeSeconds());
        installations.persistedInstallation.insertOrUpdatePersistedInstallationEntry(valid);

        new InstallationRunnable(installations).run();

        assertEquals(valid.authToken, stored().authToken);
        assertFalse(idTask.getTask().isComplete());
    }

    @Test
    public void tokenStatusListenerCompletesOnUnregisteredRegisteredOrErroredEntry() {
        for (RegistrationStatus status : RegistrationStatus.values()) {
            TaskCompletionSource<String> task = new TaskCompletionSource<>();
            boolean used = new TokenStatusListener(task).handleState(new AutoValue_PersistedInstallationEntry(fid, status, null, 0, 0));
            // Every status except NOT_GENERATED is taken by the listener, which then completes its
            // task with the entry's FID.
            assertEquals(status != RegistrationStatus.NOT_GENERATED, used);
            assertEquals(used, task.getTask().isComplete());
            if (used) {
                assertEquals(fid, task.getTask().getResult());
            }
        }
    }

    @Test
    public void reportsServerFailureAndKeepsEntryThenAnIdTheServerDoesNotKnow() {
        // With the server failing, registration fails, the listeners are reset and the entry is
        // kept as UNREGISTERED.
        server.failing = true;
        installations.persistedInstallation.insertOrUpdatePersistedInstallationEntry(new AutoValue_PersistedInstallationEntry(fid, RegistrationStatus.UNREGISTERED, null, 0, 0));
        boolean[] reset = new boolean[1];
        installations.listeners.add(new InstallationStateListener() {
            @Override
            public boolean handleState(PersistedInstallationEntry entry) {
                return false;
            }

            @Override
            public void reset() {
                reset[0] = true;
            }
        });

        new InstallationRunnable(installations).run();

        assertTrue(reset[0]);
        assertEquals(RegistrationStatus.UNREGISTERED, stored().registrationStatus);

        server.failing = false;
        reset[0] = false;
        // Next, a REGISTERED entry with an empty token whose FID the server has never registered:
        // the run resets the listeners, drops the entry to NOT_GENERATED and leaves idTask
        // incomplete.
        installations.persistedInstallation.insertOrUpdatePersistedInstallationEntry(new AutoValue_PersistedInstallationEntry(fid, RegistrationStatus.REGISTERED, "", 0, 0));
        new InstallationRunnable(installations).run();
        assertTrue(reset[0]);
        assertEquals(RegistrationStatus.NOT_GENERATED, stored().registrationStatus);
        assertFalse(idTask.getTask().isComplete());
    }
}
