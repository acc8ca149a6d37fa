/*
 * Robolectric tests of EventRegistry over a MeasurementSdk whose MeasurementClient records every
 * event logged to it. The first test checks which origins may register a listener and which
 * listener type each gets. The second checks that an event sent twice in the same bundle is logged
 * only once.
 */
package app.analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import connector.CrashOriginListener;
import connector.FiamOriginListener;
import measurement.MeasurementSdk;
import measurementcore.LogEventTask;
import measurementcore.MeasurementClient;

@RunWith(RobolectricTestRunner.class)
public class EventRegistryTest {
    private final MeasurementClient client = new MeasurementClient();
    private final EventRegistry registry = new EventRegistry(new MeasurementSdk(client));

    @Test
    public void registersOneListenerPerAllowedOrigin() {
        AnalyticsListener.Subscriber subscriber = new AnalyticsListener.Subscriber() {
        };
        assertNotNull(registry.register("fiam", subscriber));
        assertNotNull(registry.register("clx", subscriber));
        // A second "fiam" and an unknown origin both give null, so only "fiam" and "clx" are
        // accepted, and each only once.
        assertNull(registry.register("fiam", subscriber));
        assertNull(registry.register("other", subscriber));
        assertTrue(registry.listeners.get("fiam") instanceof FiamOriginListener);
        assertTrue(registry.listeners.get("clx") instanceof CrashOriginListener);
    }

    @Test
    public void logsBundleEventOnceThenBlocksItsMarkedParam() {
        Bundle bundle = new Bundle();
        bundle.putString("screen", "login");

        registry.onBundleEvent(bundle);
        // The same bundle is sent twice; only one event may reach the client.
        registry.onBundleEvent(bundle);

        assertEquals(1, client.events.size());
        LogEventTask event = client.events.get(0);
        assertEquals("clx", event.origin);
        assertEquals("_ae", event.name);
        // The logged event has origin "clx", the name "_ae" and the _r parameter set to 1.
        assertEquals(1L, event.params.getLong("_r"));
    }
}
