package jfix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The permission states of the features, by feature id, as the server reported them.
 */
public class AllowedFeatureRegistry {
 private final Map<String, AllowedFeatureState> states = new ConcurrentHashMap<>();

 /** The state of the feature, or null when the server reported none. */
 public AllowedFeatureState getState(String featureId) {
  return featureId != null ? states.get(featureId) : null;
 }

 /** Records the state the server reported for its feature, replacing an earlier one. */
 public void setState(AllowedFeatureState state) {
  if (state != null && state.getFeatureId() != null) {
   states.put(state.getFeatureId(), state);
  }
 }

 /** Forgets all states, as when the session ends. */
 public void clear() {
  states.clear();
 }
}
