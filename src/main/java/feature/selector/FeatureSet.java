package feature.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The features known to the session, by id, with the ones left out of it (excluded) and the
 * ones it keeps but does not list for the user (hidden).
 */
public class FeatureSet {
    private final Map<String, Feature> features = new LinkedHashMap<>();
    private final Set<String> excluded = ConcurrentHashMap.newKeySet();
    private final Set<String> hidden = ConcurrentHashMap.newKeySet();

    /** Told when features are added, left out or hidden. */
    public interface Listener {
        void featuresChanged(FeatureSet features);
    }

    private final List<Listener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Listener listener : listeners) {
            listener.featuresChanged(this);
        }
    }

    public void add(Feature feature) {
        synchronized (this) {
            features.put(feature.getId(), feature);
        }
        fireChanged();
    }

    /** All features, in the order they were added. */
    public synchronized Feature[] getAll() {
        return features.values().toArray(new Feature[0]);
    }

    /** The features the user can see and choose. */
    public synchronized List<Feature> getVisible() {
        List<Feature> result = new ArrayList<>();
        for (Feature f : features.values()) {
            if (!isExcluded(f.getId()) && !isHidden(f.getId())) {
                result.add(f);
            }
        }
        return Collections.unmodifiableList(result);
    }

    public synchronized Feature get(String id) {
        return features.get(id);
    }

    /** The feature that stands for the kind; null when there is none. */
    /** The feature of the kind, as getFeature gives it. */
    public Feature d(SelectorKind kind) {
        return getFeature(kind);
    }

    public Feature getFeature(SelectorKind kind) {
        return kind == null ? null : get(kind.getId());
    }

    /** The feature whose id or key is the tag, ignoring case; null when there is none. */
    public synchronized Feature findByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (Feature f : features.values()) {
            if (tag.equalsIgnoreCase(f.getId()) || tag.equalsIgnoreCase(f.getKey())) {
                return f;
            }
        }
        return null;
    }

    public boolean isExcluded(String id) {
        return excluded.contains(id);
    }

    public void setExcluded(String id, boolean value) {
        if (value ? excluded.add(id) : excluded.remove(id)) {
            fireChanged();
        }
    }

    public boolean isHidden(String id) {
        return hidden.contains(id);
    }

    public void setHidden(String id, boolean value) {
        if (value ? hidden.add(id) : hidden.remove(id)) {
            fireChanged();
        }
    }
}
