package feature.ui;

/**
 * The model of the tree of configurable features: a tree model that is told when a feature's node
 * changed, e.g. after the feature was switched on or off.
 */
public interface FeatureTreeModel extends TreeModelSource {
}
