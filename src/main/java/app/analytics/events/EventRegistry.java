/*
 * Keeps one listener per allowed origin and forwards Bundle events to the measurement SDK.
 * register checks the origin against ConnectorRules and refuses an origin that already has a
 * listener. It then builds a listener for the "fiam", "crash" or "clx" origin around the shared
 * MeasurementSdk and stores it in listeners. onBundleEvent does not read listeners: it queues an
 * "_ae" log task through the SDK's client.
 */
package app.analytics.events;

import android.os.Bundle;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import measurementcore.LogEventTask;
import measurementcore.MeasurementClient;

import connector.ConnectorRules;
import connector.CrashOriginListener;
import connector.FiamOriginListener;

import measurement.MeasurementSdk;

public final class EventRegistry implements AnalyticsListener
{
    public final MeasurementSdk api;

    /**
     * Keyed by origin string, with the listener object built for it as the value.
     */
    public final ConcurrentHashMap listeners;

    public static volatile EventRegistry instance;

    public EventRegistry(MeasurementSdk api)
    {
        Objects.requireNonNull(api, "null reference");
        this.api = api;
        listeners = new ConcurrentHashMap();
    }

    @Override
    public Registration register(String origin, Subscriber subscriber)
    {
        Object listener;
        boolean flag;

        // A rejected origin gets null and nothing is stored.
        if (!ConnectorRules.isOriginAllowed(origin))
        {
            return null;
        }
        // An empty origin skips the duplicate check, so it falls through to the origin matching
        // below.
        if (origin.length() != 0 && listeners.containsKey(origin) && listeners.get(origin) != null)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        // A second register call for an origin that already has a listener returns null and keeps
        // the first listener.
        if (flag)
        {
            return null;
        }

        listener = null;

        MeasurementSdk sdk;
        // Only "fiam", "crash" and "clx" build a listener, and "crash" and "clx" share one
        // listener type; any other allowed origin leaves listener null.
        if ("fiam".equals(origin))
        {
            sdk = this.api;
            listener = new FiamOriginListener(sdk, subscriber);
        }
        else
        {
            if ("crash".equals(origin) || "clx".equals(origin))
            {
                listener = new CrashOriginListener(api, subscriber);
            }
        }

        if (listener != null)
        {
            listeners.put(origin, listener);
            // The handle carries no state; callers can only test it against null.
            return new ListenerHandle();
        } else {
            return null;
        }
    }

    // Logs an "_ae" event for the "clx" origin unless the event or one of the bundle's keys is blocked.
    @Override
    public void onBundleEvent(Bundle bundle) {
        boolean flag;
        // The "clx" origin must itself pass ConnectorRules before anything is logged.
        if (!ConnectorRules.isOriginAllowed("clx")) {
            return;
        }
        if (ConnectorRules.blockedEvents.contains("_ae")) {
            flag = false;
        } else {
            // If any blocked parameter name is a key of the bundle, flag becomes false and the
            // event is dropped. An empty blocked list leaves flag true.
            Iterator it = ConnectorRules.blockedParams.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (bundle.containsKey((String) it.next())) {
                        flag = false;
                        break;
                    }
                } else {
                    flag = true;
                    break;
                }
            }
        }
        if (flag) {
            // Writes "_r" = 1 into the caller's own bundle before it is logged.
            bundle.putLong("_r", 1);
            MeasurementSdk sdk = this.api;

            MeasurementClient client = sdk.client;

            // Logging is handed to the client as a task under the "clx" origin, not done inline.
            client.execute(new LogEventTask(client, "clx", "_ae", bundle));
        }
    }
}
