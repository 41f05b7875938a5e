package jfix;

/**
 * The details a quote subscription was made with; a quote details window keeps them so that its
 * refresh and scan tasks can subscribe again the same way.
 */
public interface SubscriptionDetails extends ScanSettings {
}
