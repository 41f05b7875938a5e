package jfix;

/**
 * The step a user has to finish before a limited feature can be used.
 */
public enum AllowedFeatureState$FinishType {
 /** Request access to the feature. */
 ACCESS,
 /** Subscribe to the data the feature needs. */
 SUBSCRIBE,
 /** Upgrade the current subscription. */
 UPGRADE,
 /** Renew an expired subscription. */
 RENEW
}
