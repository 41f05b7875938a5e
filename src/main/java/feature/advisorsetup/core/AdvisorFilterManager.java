package feature.advisorsetup.core;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.StringUtils;

/**
 * The advisor's model filter: the models the user has hidden from the model lists. A model is
 * flagged, and so offered, when it has a name and is not hidden.
 */
public class AdvisorFilterManager {

    private final Set<String> hiddenModels = ConcurrentHashMap.newKeySet();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /** Whether the model is offered: named and not hidden by the filter. */
    public boolean isFlaggedModel(String name) {
        return StringUtils.hasText(name) && !hiddenModels.contains(name);
    }

    /** Hides or shows a model and tells the listeners when that changes the filter. */
    public void setHidden(String name, boolean hidden) {
        boolean changed = hidden ? hiddenModels.add(name) : hiddenModels.remove(name);
        if (changed) {
            listeners.forEach(Runnable::run);
        }
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }
}
