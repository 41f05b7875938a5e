package feature.desktop;

/**
 * The set of tabs a desktop host keeps, with the host's settings for them.
 */
public interface MarketplaceReimportCallback {

    /** Activates the tab set (true) or leaves it (false), e.g. while its desktop is resized. */
    void setActive(boolean active);
}
