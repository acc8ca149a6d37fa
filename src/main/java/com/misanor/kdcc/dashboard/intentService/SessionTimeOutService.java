package com.misanor.kdcc.dashboard.intentService;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.infrasofttech.rajguru.R;

/**
 * Ends an idle session. Started at login; every touch restarts its timer (some screens call the
 * restart resetTimeout). When the timer runs out it broadcasts ACTION with RESULT "TRH",
 * which the signed-in screens receive to log out.
 */
public class SessionTimeOutService extends Service {

    public static final String ACTION = "com.misanor.kdcc.SESSION_TIMEOUT";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static long timeoutMillis;

    // Ordered, so that receivers go one after the other by their priority.
    private static final Runnable expiry = () -> appContext.sendOrderedBroadcast(
            new Intent(ACTION).setPackage(appContext.getPackageName()).putExtra("RESULT", "TRH"), null);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appContext = getApplicationContext();
        timeoutMillis = getResources().getInteger(R.integer.session_timeout_seconds) * 1000L;
        resetTimer();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopTimer();
        appContext = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Restarts the countdown; does nothing while no session runs.
     */
    public static void resetTimer() {
        if (appContext != null) {
            handler.removeCallbacks(expiry);
            handler.postDelayed(expiry, timeoutMillis);
        }
    }

    public static void resetTimeout() { resetTimer(); }

    public static void stopTimer() {
        handler.removeCallbacks(expiry);
    }

    /**
     * Registers a screen's receiver for the timeout broadcast.
     */
    public static void registerReceiver(Activity activity, BroadcastReceiver receiver) {
        registerReceiver(activity, receiver, 0);
    }

    /**
     * A receiver of higher priority gets the timeout first.
     */
    public static void registerReceiver(Activity activity, BroadcastReceiver receiver, int priority) {
        IntentFilter filter = new IntentFilter(ACTION);
        filter.setPriority(priority);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }
}
