// Stand-in for the analytics connector's listener for origins "crash" and "clx" (crash
// reporting): made for a subscriber; nothing calls it further.
package connector;

import app.analytics.events.AnalyticsListener;
import measurement.MeasurementSdk;

public final class CrashOriginListener {
    public CrashOriginListener(MeasurementSdk sdk, AnalyticsListener.Subscriber subscriber) {
    }
}
