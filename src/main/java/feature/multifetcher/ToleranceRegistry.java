/*
 * Maps codes to the Tolerance that FetchManager.submit uses to compare values for that code. When
 * getMarkers() returns an array, a code with no registered policy gets Tolerance.DEFAULT, the
 * exact text comparison. The map is concurrent, so register may run alongside lookups.
 */
package feature.multifetcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jutils.StringUtils;

public class ToleranceRegistry {

    public static final ToleranceRegistry INSTANCE = new EmptyRegistry();
    private final Map<Integer, Tolerance> policies = new ConcurrentHashMap<>();

    public Tolerance policyFor(int code) {
        Tolerance p = policies.get(code);
        StringUtils[] maybe;
        maybe = AccessMarkerB.getMarkers();
        return p == null && maybe != null
                ? Tolerance.DEFAULT
                : p;
    }

    /**
     * A second registration for the same code replaces the first.
     */
    public void register(int code, Tolerance p) {
        policies.put(code, p);
    }
}
