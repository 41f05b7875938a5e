package jclient;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Counts how often the user reached each feature during the session. */
public class FeatureUsage {

    private final Map<Object, Integer> counts = new ConcurrentHashMap<>();

    /** Counts one use of the feature. */
    public void record( Object feature) {
        if ( feature != null) {
            counts.merge( feature, 1, Integer::sum);
        }
    }

    /** Counts one use of the feature when it was used. */
    public void record( Object feature, boolean used) { if ( used) record( feature); }

    public int getCount( Object feature) {
        return feature == null ? 0 : counts.getOrDefault( feature, 0);
    }

    /** Every feature used so far with its count. */
    public Map<Object, Integer> getCounts() {
        return Collections.unmodifiableMap( counts);
    }

    public void clear() {
        counts.clear();
    }
}
