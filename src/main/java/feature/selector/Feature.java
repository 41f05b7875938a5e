package feature.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A feature the user can choose to use or leave out. Features form a tree: each has a path of
 * selector kinds (the groups it is listed under) and may have child features. A feature is
 * active when it is both selected by the user and enabled for the session.
 */
public class Feature implements SelectorKind, FeatureItem {
    /** Named order defaults (presets) in the order entry. */
    public static final Feature NAMED_DEFAULTS = new Feature("NAMED_DEFAULTS", SelectorCategory.DEFAULT);

    private final String id;
    private final String key;
    private final String label;
    private final SelectorKind[] path;
    private final List<Feature> children = new ArrayList<>();
    private Feature parent;
    private boolean selected = true;
    private boolean enabled = true;
    private boolean modified;

    /** A feature listed under the given groups, outermost first. */
    public Feature(String id, SelectorKind... path) {
        this(id, labelOf(id), path);
    }

    public Feature(String id, String label, SelectorKind... path) {
        this.id = id;
        this.key = id.toLowerCase(Locale.ROOT);
        this.label = label;
        this.path = path == null ? new SelectorKind[0] : path.clone();
    }

    /** The id with underscores as spaces and each word capitalised. */
    static String labelOf(String id) {
        StringBuilder sb = new StringBuilder();
        for (String word : id.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /** The groups the feature is listed under, outermost first. */
    public SelectorKind[] getPath() {
        return path.clone();
    }

    /** The innermost category the feature is listed under; null when it is under none. */
    public SelectorCategory getCategory() {
        for (int i = path.length - 1; i >= 0; i--) {
            if (path[i] instanceof SelectorCategory) {
                return (SelectorCategory) path[i];
            }
        }
        return null;
    }

    public Feature getParent() {
        return parent;
    }

    public void add(Feature child) {
        child.parent = this;
        children.add(child);
    }

    public List<Feature> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /** This feature or the one below it with the id; null when there is none. */
    public Feature findFeature(String featureId) {
        if (id.equals(featureId)) {
            return this;
        }
        for (Feature child : children) {
            Feature found = child.findFeature(featureId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public Feature find(String featureId) {
        return findFeature(featureId);
    }

    /** This feature or the one below it that stands for the kind; null when there is none. */
    public Feature find(SelectorKind kind) {
        return kind == null ? null : findFeature(kind.getId());
    }

    /** Whether the user chose to use the feature. */
    public boolean isSelected() {
        return selected;
    }

    /** Chooses or leaves out the feature; a change marks it modified. */
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            modified = true;
        }
    }

    /** Whether the session allows the feature. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Selected, enabled, and so are all the features above it. */
    public boolean isActive() {
        return selected && enabled && (parent == null || parent.isActive());
    }

    /**
     * Chooses the feature and every feature above it, so it is active while they are all enabled;
     * each one whose choice changes is marked modified.
     */
    @Override
    public void activate() {
        for (Feature f = this; f != null; f = f.parent) {
            f.setSelected(true);
        }
    }

    /** Whether the selection changed since it was last saved. */
    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** Whether the feature stands for several alternatives; see MFeature. */
    public boolean isMulti() {
        return false;
    }

    @Override
    public String toString() {
        return id;
    }
}
