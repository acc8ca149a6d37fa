// Stand-in for the analytics connector's listener for origin "fiam" (in-app messaging): made for
// a subscriber; nothing calls it further.
package connector;

import app.analytics.events.AnalyticsListener;
import measurement.MeasurementSdk;

public final class FiamOriginListener {
    public FiamOriginListener(MeasurementSdk sdk, AnalyticsListener.Subscriber subscriber) {
    }
}
