// Stand-in for the measurement SDK entry point that EventRegistry wraps: gives access to the
// client that logs events.
package measurement;

import measurementcore.MeasurementClient;

public final class MeasurementSdk {
    public final MeasurementClient client;

    public MeasurementSdk(MeasurementClient client) {
        this.client = client;
    }
}
