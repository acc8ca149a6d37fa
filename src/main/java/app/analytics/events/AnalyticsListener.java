/*
 * Declares how a subscriber is registered under an origin string and how Bundle events are
 * delivered.
 */
package app.analytics.events;

import android.os.Bundle;

public interface AnalyticsListener
{
    Registration register(String origin, Subscriber subscriber);

    void onBundleEvent(Bundle bundle);

    public interface Subscriber
    {
    }

    public interface Registration
    {
    }
}
