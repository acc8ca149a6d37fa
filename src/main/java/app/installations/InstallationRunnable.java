package app.installations;

import android.text.TextUtils;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsException;
import com.google.firebase.installations.local.AutoValue_PersistedInstallationEntry;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

import java.io.IOException;
import java.util.HashSet;

import appcore.AppContextHolder;
import filelock.ProcessLock;
import listeners.FidChangeListener;

/**
 * Registers or refreshes the stored installation, persists the result and notifies listeners.
 */
public final class InstallationRunnable implements Runnable
{

    public final FirebaseInstallations installations;
    /**
     * Always false for instances from this constructor, so the forced branch never runs for them.
     */
    public final boolean forceRefresh;
    
    public InstallationRunnable(FirebaseInstallations installations) {
        this.installations = installations;
        forceRefresh = false;
    }


    @Override
    public final void run()
    {
        // The class-wide lock plus the cross-process file lock guard every read and write of the
        // persisted entry.
        PersistedInstallationEntry stateToBeInserted;
        synchronized (FirebaseInstallations.lockGenerateFid)
        {
            AppContextHolder app = installations.app;
            app.checkNotDeleted();

            // A null file lock is tolerated. The read then runs under the in-process lock only.
            ProcessLock fileLock = ProcessLock.acquire(app.applicationContext);
            try
            {
                stateToBeInserted = installations.persistedInstallation.readPersistedInstallationEntryValue();
            }
            finally
            {
                if (fileLock != null)
                {
                    fileLock.release();
                }
            }
        }

        PersistedInstallationEntry updatedState;
        // The server calls below run outside both locks.
        try
        {
            boolean tokenRequired;

            tokenRequired = false;

            // An UNREGISTERED or errored entry is registered with the server. Otherwise a token fetch
            // runs only when the token is expired or a refresh is forced.
            if (stateToBeInserted.isErrored() || ((AutoValue_PersistedInstallationEntry)stateToBeInserted).registrationStatus == PersistedInstallation.RegistrationStatus.UNREGISTERED) {
                tokenRequired = true;
            }

            if (tokenRequired)
            {
                updatedState = installations.registerFidWithServer(stateToBeInserted);
            } else if (!forceRefresh) {
                Clock clock = installations.clock;

                AutoValue_PersistedInstallationEntry state = (AutoValue_PersistedInstallationEntry)stateToBeInserted;

                // Expired means the auth token is empty, or its lifetime in seconds f plus its creation
                // time g (epoch seconds) falls within one hour of now. For example, f =
                // 1000, g = 7200 and now = 5000 give 8200 < 8600, so it refreshes.
                boolean isExpired = TextUtils.isEmpty(state.authToken) || (state.expiresInSecs + state.tokenCreationEpochInSecs < clock.getCurrentTimeSeconds() + Clock.ONE_HOUR_IN_SECONDS);

                if (!isExpired) {
                    // A still-valid entry with no forced refresh leaves storage, listeners and the
                    // cached value untouched.
                    return;
                }

                updatedState = installations.fetchAuthTokenFromServer(stateToBeInserted);
            } else {
                updatedState = installations.fetchAuthTokenFromServer(stateToBeInserted);
            }
        }
        catch (FirebaseInstallationsException e)
        {
            // On failure the error is reported and nothing is persisted.
            installations.triggerOnException(e);
            return;
        }

        // The result is written back under the same two locks used for the read.
        synchronized (FirebaseInstallations.lockGenerateFid)
        {
            AppContextHolder app1 = installations.app;
            app1.checkNotDeleted();
            ProcessLock fileLock1 = ProcessLock.acquire(app1.applicationContext);
            try
            {
                installations.persistedInstallation.insertOrUpdatePersistedInstallationEntry(updatedState);
            }
            finally
            {
                if (fileLock1 != null)
                {
                    fileLock1.release();
                }
            }
        }

        synchronized (installations)
        {
            // Listeners run only when the id differs between the entry read and the updated entry, and
            // only if any are registered.
            if (installations.fidListeners.size() != 0 && !TextUtils.equals(((AutoValue_PersistedInstallationEntry) stateToBeInserted).firebaseInstallationId,
                    ((AutoValue_PersistedInstallationEntry) updatedState).firebaseInstallationId))
            {
                for (FidChangeListener listener : (HashSet<FidChangeListener>) installations.fidListeners)
                {
                    listener.onFidChanged();
                }
            }
        }

        AutoValue_PersistedInstallationEntry updatedEntry = (AutoValue_PersistedInstallationEntry) updatedState;
        // Only a REGISTERED entry updates the cached id.
        if (updatedEntry.registrationStatus == PersistedInstallation.RegistrationStatus.REGISTERED)
        {
            String fid = updatedEntry.firebaseInstallationId;
            synchronized (installations)
            {
                installations.cachedFid = fid;
            }
        }

        // Either failing check is reported as an exception. Any other updated entry is passed to the
        // state listeners.
        if (updatedState.isErrored())
        {
            installations.triggerOnException(new FirebaseInstallationsException(FirebaseInstallationsException.Status.BAD_CONFIG));
        }
        else if (updatedState.isNotGenerated())
        {
            installations.triggerOnException(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
        }
        else
        {
            installations.triggerOnStateReached(updatedState);
        }
    }
}
