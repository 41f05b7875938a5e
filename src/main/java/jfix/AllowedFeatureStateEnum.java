package jfix;

/**
 * What the user's permissions allow for a feature: using it, only seeing it, or neither.
 */
public enum AllowedFeatureStateEnum {
 CAN_USE,
 CAN_SEE,
 CANNOT_SEE;

 public boolean isVisible() { return this != CANNOT_SEE; }

 public boolean isUsable() { return this == CAN_USE; }
}
