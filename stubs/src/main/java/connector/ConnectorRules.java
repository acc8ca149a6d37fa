// Stand-in for the analytics connector's rules: which origins may use the connector and which
// events and parameters they may not log.
package connector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ConnectorRules {
    private static final List<String> allowedOrigins = Arrays.asList("fiam", "crash", "clx");
    /** Events no origin may log; none so far. */
    public static final Set<String> blockedEvents = Collections.emptySet();
    /** Set by the measurement layer itself, so a bundle that already holds one is not logged again. */
    public static final Set<String> blockedParams = Collections.singleton("_r");

    public static boolean isOriginAllowed(String origin) {
        return allowedOrigins.contains(origin);
    }
}
