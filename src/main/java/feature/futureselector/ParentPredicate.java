package feature.futureselector;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

import veldaren.wintab.ContractEvent;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEventListener;

/**
 * The contract a future selector tab works from, and the registry its tablets listen on: each
 * change of the contract is published to them while the tab is active.
 */
public class ParentPredicate implements TabletRegistry {

    private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Contract2 dataSource;
    private volatile boolean active = true;
    private volatile boolean destroyed;

    public ParentPredicate(Contract2 dataSource) {
        this.dataSource = dataSource;
    }

    public Contract2 getDataSource() {
        return dataSource;
    }

    /** Makes the contract the one the tab works from and tells the tablets, unless the tab is inactive. */
    public void setDataSource(Contract2 contract) {
        dataSource = contract;
        publish();
    }

    /** Tells the tablets the current contract again. */
    public void publish() {
        if (!active || destroyed) {
            return;
        }
        ContractEvent event = new ContractEvent(dataSource);
        for (WintabEventListener l : listeners) {
            l.onWintabEvent(event);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void addListener(WintabEventListener listener) {
        if (listener != null && !destroyed && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(WintabEventListener listener) {
        listeners.remove(listener);
    }

    /** Drops the tablets; later changes reach no one. */
    public void destroy() {
        destroyed = true;
        active = false;
        listeners.clear();
    }
}
