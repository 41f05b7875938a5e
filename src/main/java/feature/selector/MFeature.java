package feature.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A feature that stands for several alternatives, of which one, the target, is used at a time.
 */
public class MFeature extends Feature {
    private final List<Feature> alternatives = new ArrayList<>();
    private Feature target;

    public MFeature(String id, SelectorKind... path) {
        super(id, path);
    }

    /** Adds an alternative; the first one added becomes the target. */
    public void addAlternative(Feature feature) {
        alternatives.add(feature);
        if (target == null) {
            target = feature;
        }
    }

    public List<Feature> getAlternatives() {
        return Collections.unmodifiableList(alternatives);
    }

    /** The alternative in use; the feature itself while it has none. */
    public Feature getTarget() {
        return target != null ? target : this;
    }

    public void setTarget(Feature target) {
        if (alternatives.contains(target)) {
            this.target = target;
            setModified(true);
        }
    }

    @Override
    public boolean isMulti() {
        return alternatives.size() > 1;
    }
}
