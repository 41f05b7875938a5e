package feature.selector;

import feature.configure.plugins.generic.ConfigTreeNode;

/**
 * Node of the feature tree in the configuration: a feature, or a group of features named by a
 * selector kind on a feature's path. Nodes for the same kind are equal, so a parent keeps one
 * node per group.
 */
public class FeatureNode extends ConfigTreeNode {
    private final SelectorKind kind;

    /** A node for a group, or the root when given the root category. */
    public FeatureNode(ConfigTreeNode parent, SelectorKind kind) {
        // Feature nodes show in the same modes as the node they hang under.
        super(parent, kind.getLabel(), parent != null ? parent.requiredMode() : null);
        this.kind = kind;
        setTitle(kind.getLabel());
    }

    /** A node for a feature; the feature is its user object. */
    public FeatureNode(ConfigTreeNode parent, Feature feature) {
        this(parent, (SelectorKind) feature);
        setUserObject(feature);
    }

    /** The feature or group kind of the node. */
    public SelectorKind getKind() {
        return kind;
    }

    /** The feature of the node, or null for a group node. */
    public Feature getFeature() {
        return kind instanceof Feature ? (Feature) kind : null;
    }

    @Override
    public String tagName() {
        // The base constructor may ask before kind is set.
        return kind != null ? kind.getKey() : null;
    }

    /** A feature node is checked while its feature is selected. */
    @Override
    public boolean isSelected() {
        Feature feature = getFeature();
        return feature != null ? feature.isSelected() : super.isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        Feature feature = getFeature();
        if (feature != null) {
            feature.setSelected(selected);
        }
        super.setSelected(selected);
    }

    /**
     * Called after the child was added: a group node is selected while any of its children is;
     * a feature node keeps its feature's state.
     */
    public void updateChildState(FeatureNode child) {
        if (getFeature() != null) {
            return;
        }
        boolean anySelected = child != null && child.isSelected();
        for (int i = 0; !anySelected && i < getChildCount(); i++) {
            Object node = getChildAt(i);
            anySelected = node instanceof FeatureNode && ((FeatureNode) node).isSelected();
        }
        super.setSelected(anySelected);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof FeatureNode && kind.getKey().equals(((FeatureNode) other).kind.getKey());
    }

    @Override
    public int hashCode() {
        return kind != null ? kind.getKey().hashCode() : 0;
    }
}
