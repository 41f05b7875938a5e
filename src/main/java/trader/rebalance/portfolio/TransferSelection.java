package trader.rebalance.portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jfix.FixDimensionTransferRequest;

/**
 * The dimension transfers the last rebalance made for the panel's accounts, sent and unsent; the
 * panel's listeners are told whenever they are replaced.
 */
public class TransferSelection {

    private final List<FixDimensionTransferRequest> transfers = new ArrayList<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    /** Replaces the transfers with those given; null clears them. */
    public void setTransfers(List<FixDimensionTransferRequest> newTransfers) {
        synchronized (transfers) {
            transfers.clear();
            if (newTransfers != null) {
                transfers.addAll(newTransfers);
            }
        }
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    /** The transfers of the last rebalance, in the order they were made. */
    public List<FixDimensionTransferRequest> getTransfers() {
        synchronized (transfers) {
            return Collections.unmodifiableList(new ArrayList<>(transfers));
        }
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
