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

    /** The account whose partition node the manager keeps; null for the shared manager. */
    private final String account;
    /** The node the account's node is attached below. */
    private final Model2 parentNode;
    private volatile Model2 node;
    private final List<Runnable> nodeListeners = new CopyOnWriteArrayList<>();
    /** The session and views the manager's partitions are shown in. */
    final PartitionViewContext context;

    private PartitionManager() {
        this(null, null, new PartitionViewContext());
    }

    /** A manager of the account's partition node, to be attached below the parent node. */
    public PartitionManager(String account, Model2 parentNode, PartitionViewContext context) {
        this.account = account;
        this.parentNode = parentNode;
        this.context = context != null ? context : new PartitionViewContext();
    }

    /** Fills the node with the models named by model changes of the account. */
    public ModelsListener createModelsAdder() {
        return new AccountModelsAdder(this);
    }

    /** Fills the node with one model per account spec the callback gets. */
    public jalrotor.models.Callback<Set<jalrotor.def.AccountSpec>> createSpecsCallback() {
        return new AccountSpecsCallback(this);
    }

    /** Called each time the manager's nodes changed. */
    public void addNodeListener(Runnable listener) {
        if (listener != null && !nodeListeners.contains(listener)) {
            nodeListeners.add(listener);
        }
    }

    public void removeNodeListener(Runnable listener) {
        nodeListeners.remove(listener);
    }

    public String getAccount() {
        return account;
    }

    /** The account's node; null until the first models came. */
    public Model2 getNode() {
        return node;
    }

    /** The partition node shown now: the account's node while the manager is active, else null. */
    public Model2 getActivePartition() {
        return active ? node : null;
    }

    static String getAccount(PartitionManager manager) {
        return manager.account;
    }

    static Model2 getNode(PartitionManager manager) {
        return manager.node;
    }

    static void setNode(PartitionManager manager, Model2 node) {
        manager.node = node;
    }

    static Model2 getParentNode(PartitionManager manager) {
        return manager.parentNode;
    }

    /** Tells the node listeners the nodes changed. */
    static void refreshNodes(PartitionManager manager) {
        for (Runnable listener : manager.nodeListeners) {
            listener.run();
        }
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
