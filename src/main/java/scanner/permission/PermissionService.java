package scanner.permission;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The locations (markets, exchanges) each permissioned feature may be used for, by feature id, as
 * the account's permissions grant them. The scanner compares these with the feature states the
 * server reports.
 */
public class PermissionService {

    private final Map<String, Set<String>> locationsByFeature = new ConcurrentHashMap<>();

    /** The locations the feature is allowed for; empty when the feature is not limited to any. */
    public Set<String> allowedLocations(String featureId) {
        Set<String> locations = featureId != null ? locationsByFeature.get(featureId) : null;
        return locations != null ? locations : Collections.<String>emptySet();
    }

    /** Records the locations granted for the feature; an empty or null set lifts the limit. */
    public void setAllowedLocations(String featureId, Set<String> locations) {
        if (featureId == null) {
            return;
        }
        if (locations == null || locations.isEmpty()) {
            locationsByFeature.remove(featureId);
        } else {
            locationsByFeature.put(featureId, Collections.unmodifiableSet(new HashSet<>(locations)));
        }
    }

    /** Forgets all granted locations, as when the session ends. */
    public void clear() {
        locationsByFeature.clear();
    }
}
