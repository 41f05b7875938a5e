package feature.partitions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;

/**
 * The session a partition manager works in, and the views that show its partitions: they are told
 * to refresh when the manager's nodes change.
 */
public class PartitionViewContext {

    private final ClientContext clientContext;
    private final List<Runnable> refreshListeners = new CopyOnWriteArrayList<>();

    /** Works in the current session. */
    public PartitionViewContext() {
        this(null);
    }

    public PartitionViewContext(ClientContext clientContext) {
        this.clientContext = clientContext;
    }

    /** The session; the current one when none was given. */
    public ClientContext getClientContext() {
        return clientContext != null ? clientContext : ClientContext.getInstance();
    }

    public void addRefreshListener(Runnable listener) {
        if (listener != null && !refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public void removeRefreshListener(Runnable listener) {
        refreshListeners.remove(listener);
    }

    /** Tells every view to show the partitions again. */
    void fireRefresh() {
        for (Runnable listener : refreshListeners) {
            listener.run();
        }
    }
}
