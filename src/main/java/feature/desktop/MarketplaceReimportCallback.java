package feature.desktop;

/**
 * The set of tabs a desktop host keeps, with the host's settings for them.
 */
public interface MarketplaceReimportCallback {
}
