package feature.performance;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The details models of the open performance details windows, by the marker of the container
 * each window sits in.
 */
public class PerformanceDetailsModels {
    private final Map<String, Object> byMarker = new ConcurrentHashMap<>();

    /** Keeps the model of the container; a null marker or model is ignored. */
    public void put(String containerMarker, Object model) {
        if (containerMarker != null && model != null) {
            byMarker.put(containerMarker, model);
        }
    }

    public Object remove(String containerMarker) {
        return containerMarker == null ? null : byMarker.remove(containerMarker);
    }

    /** A read-only view of the models by container marker. */
    public Map<String, Object> asMap() {
        return Collections.unmodifiableMap(byMarker);
    }
}
