// Stand-in for the measurement service client: runs the tasks handed to it and keeps the events
// they log in memory, oldest first.
package measurementcore;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementClient {
    public final List<LogEventTask> events = new ArrayList<>();

    /** Runs the task on the caller's thread. */
    public void execute(LogEventTask task) {
        task.run();
    }
}
