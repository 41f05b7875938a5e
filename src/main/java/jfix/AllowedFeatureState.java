package jfix;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * What the user's permissions allow for one feature: the permission level, the locations it is
 * allowed in and, for a limited feature, the step that lifts the limit.
 */
public class AllowedFeatureState {
 private final AllowedFeatureStateEnum state;
 private final String featureId;
 private final Set<String> allowedLocations;
 private final AllowedFeatureState$FinishType finishType;

 public AllowedFeatureState(AllowedFeatureStateEnum state, String featureId, Set<String> allowedLocations) {
  this(state, featureId, allowedLocations, null);
 }

 public AllowedFeatureState(AllowedFeatureStateEnum state, String featureId, Set<String> allowedLocations,
   AllowedFeatureState$FinishType finishType) {
  this.state = state != null ? state : AllowedFeatureStateEnum.CANNOT_SEE;
  this.featureId = featureId;
  this.allowedLocations = allowedLocations != null ? Collections.unmodifiableSet(allowedLocations) : Collections.emptySet();
  this.finishType = finishType;
 }

 public AllowedFeatureStateEnum getState() { return state; }

 public String getFeatureId() { return featureId; }

 public Set<String> getAllowedLocations() { return allowedLocations; }

 /** True when the feature may be used in full. */
 public boolean canUse() { return state.isUsable(); }

 /** True when the feature is shown but not usable in full. */
 public boolean isLimited() { return !state.isUsable(); }

 /** True when a step (access, subscribe, upgrade, renew) lifts the limit. */
 public boolean requiresFinish() { return isLimited() && finishType != null; }

 public AllowedFeatureState$FinishType getFinishType() { return finishType; }

 public boolean isUpgradeable() { return finishType == AllowedFeatureState$FinishType.UPGRADE; }

 public boolean isRenewable() { return finishType == AllowedFeatureState$FinishType.RENEW; }

 /** The allowed locations, sorted and comma separated, for log lines. */
 public String describeLocations() {
  return String.join(", ", new TreeSet<>(allowedLocations));
 }

 @Override
 public String toString() {
  return "AllowedFeatureState[" + featureId + " " + state + (finishType != null ? " " + finishType : "") + " (" + describeLocations() + ")]";
 }
}
