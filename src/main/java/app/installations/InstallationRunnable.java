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
        FirebaseInstallations installations = this.installations;
        boolean forceRefresh = this.forceRefresh;
        // The class-wide lock plus the cross-process file lock guard every read and write of the
        // persisted entry.
        Object lock = FirebaseInstallations.m;
        PersistedInstallationEntry stateToBeInserted;
        synchronized (lock)
        {
            AppContextHolder app = installations.a_5;
            app.checkNotDeleted();

            // A null file lock is tolerated. The read then runs under the in-process lock only.
            ProcessLock fileLock = ProcessLock.acquire(app.applicationContext);
            try
            {
                stateToBeInserted = installations.c.c();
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

            // An UNREGISTERED entry, or one where h() holds, goes to installations.h. Otherwise b
            // runs only when the token is expired or a refresh is forced.
            if (stateToBeInserted.h() || ((AutoValue_PersistedInstallationEntry)stateToBeInserted).c == PersistedInstallation.RegistrationStatus.UNREGISTERED) {
                tokenRequired = true;
            }

            if (tokenRequired)
            {
                updatedState = installations.h(stateToBeInserted);
            } else if (!forceRefresh) {
                Clock clock = installations.d;

                AutoValue_PersistedInstallationEntry state = (AutoValue_PersistedInstallationEntry)stateToBeInserted;

                // Expired means d is empty or f + g falls within one hour of now. For example, f =
                // 1000, g = 7200 and now = 5000 give 8200 < 8600, so it refreshes.
                boolean isExpired = TextUtils.isEmpty(state.d) || (state.f + state.g < clock.getCurrentTimeSeconds() + Clock.ONE_HOUR_IN_SECONDS);

                if (!isExpired) {
                    // A still-valid entry with no forced refresh leaves storage, listeners and the
                    // cached value untouched.
                    return;
                }

                updatedState = installations.b(stateToBeInserted);
            } else {
                updatedState = installations.b(stateToBeInserted);
            }
        }
        catch (FirebaseInstallationsException e)
        {
            // On failure the error is reported through i and nothing is persisted.
            installations.i(e);
            return;
        }

        // The result is written back under the same two locks used for the read.
        synchronized (lock)
        {
            AppContextHolder app1 = installations.a_5;
            app1.checkNotDeleted();
            ProcessLock fileLock1 = ProcessLock.acquire(app1.applicationContext);
            try
            {
                installations.c.b(updatedState);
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
            // Listeners run only when b differs between the entry read and the updated entry, and
            // only if any are registered.
            if (installations.k.size() != 0 && !TextUtils.equals(((AutoValue_PersistedInstallationEntry) stateToBeInserted).b,
                    ((AutoValue_PersistedInstallationEntry) updatedState).b))
            {
                for (FidChangeListener listener : (HashSet<FidChangeListener>) installations.k)
                {
                    listener.onFidChanged();
                }
            }
        }

        AutoValue_PersistedInstallationEntry updatedEntry = (AutoValue_PersistedInstallationEntry) updatedState;
        // Only a REGISTERED entry updates j_2.
        if (updatedEntry.c == PersistedInstallation.RegistrationStatus.REGISTERED)
        {
            String fid = updatedEntry.b;
            synchronized (installations)
            {
                installations.j_2 = fid;
            }
        }

        // Either failing check is reported through i. Any other updated entry is passed to j.
        if (updatedState.h())
        {
            installations.i(new FirebaseInstallationsException(FirebaseInstallationsException.Status.BAD_CONFIG));
        }
        else if (updatedState.i())
        {
            installations.i(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
        }
        else
        {
            installations.j(updatedState);
        }
    }
}
