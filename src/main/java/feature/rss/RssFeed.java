package feature.rss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.Contract2;

/**
 * The news stories of one contract, as a details window shows them. Moving to another contract
 * drops the stories of the old one; listeners hear of every change.
 */
public class RssFeed {
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile Contract2 contract;
    private volatile List<RssSource> items = Collections.emptyList();
    private volatile boolean destroyed;

    public Contract2 getContract() {
        return contract;
    }

    /** Moves the feed to the contract; the same contract again changes nothing. */
    public void update(Contract2 contract) {
        if (destroyed || contract == null) {
            return;
        }
        Contract2 current = this.contract;
        if (current != null && current.getKey().equals(contract.getKey())) {
            return;
        }
        this.contract = contract;
        this.items = Collections.emptyList();
        fireChanged();
    }

    public List<RssSource> getItems() {
        return items;
    }

    /** Sets the stories loaded for the current contract. */
    public void setItems(List<? extends RssSource> stories) {
        if (destroyed) {
            return;
        }
        this.items = Collections.unmodifiableList(new ArrayList<>(stories));
        fireChanged();
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Drops the stories and the listeners; the feed takes no more updates. */
    public void destroy() {
        destroyed = true;
        items = Collections.emptyList();
        contract = null;
        listeners.clear();
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }
}
