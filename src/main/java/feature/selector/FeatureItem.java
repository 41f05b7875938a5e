package feature.selector;

/**
 * An item of the feature tree that can be switched on from the tree, e.g. by a double click on its
 * node.
 */
public interface FeatureItem {

    /** Makes the item active: chooses it and every item above it. */
    void activate();
}
