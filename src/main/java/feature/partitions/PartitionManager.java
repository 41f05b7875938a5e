package feature.partitions;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.models.ModelsListener;

/**
 * Keeps whether the portfolio is split into partitions (models) and tells the registered views
 * when the partitions change, so they can switch between the plain and the partitioned pages.
 */
public final class PartitionManager {

    private static final PartitionManager INSTANCE = new PartitionManager();

    private final List<ModelsListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean active;

    private PartitionManager() {
    }

    public static PartitionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the listener for partition changes, once. Returns whether partitions are active,
     * which decides the page a new view starts with.
     */
    public boolean addListener(ModelsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return active;
    }

    public void removeListener(ModelsListener listener) {
        listeners.remove(listener);
    }

    public boolean isActive() {
        return active;
    }

    /** Turns partitions on or off; the listeners hear the change with no model named. */
    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        fireChanged(null, java.util.Collections.<String>emptySet());
    }

    /** Tells the listeners that the model changed for the accounts given. */
    public void fireChanged(String model, Set<String> affectedAccounts) {
        for (ModelsListener listener : listeners) {
            listener.onChanged(model, affectedAccounts);
        }
    }
}
