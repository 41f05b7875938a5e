package feature.advisorsetup.search;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The allocation the advisor search shows accounts of: a group or profile name with the label
 * of its type. Listeners are told when another one is selected.
 */
public class AllocationFilter {
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private volatile String name;
    private volatile String typeLabel;

    /** Selects the allocation with the name and type label, e.g. a group. */
    public void select(String name, String typeLabel) {
        this.name = name;
        this.typeLabel = typeLabel;
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** The selected allocation's name; null when none is selected. */
    public String getName() {
        return name;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }
}
