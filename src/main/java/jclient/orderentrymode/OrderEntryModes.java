package jclient.orderentrymode;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

/**
 * The contracts of a session that are in order entry mode, and the views told when a contract
 * enters or leaves it.
 */
public class OrderEntryModes {

    private final Set<Contract2> contracts = ConcurrentHashMap.newKeySet();
    private final List<OrderEntryMode2> listeners = new CopyOnWriteArrayList<>();

    public void addListener(OrderEntryMode2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OrderEntryMode2 listener) {
        listeners.remove(listener);
    }

    /** Puts the contract in order entry mode and tells the listeners. */
    public void enterMode(Contract2 contract) {
        if (contract != null && contracts.add(contract)) {
            for (OrderEntryMode2 listener : listeners) {
                listener.onOrderEntryEnabled(contract);
            }
        }
    }

    /** Takes the contract out of order entry mode and tells the listeners. */
    public void leaveMode(Contract2 contract) {
        if (contract != null && contracts.remove(contract)) {
            List<Contract2> left = Collections.singletonList(contract);
            for (OrderEntryMode2 listener : listeners) {
                listener.onOrderEntryDisabled(left);
            }
        }
    }

    public boolean isInEntryMode(Contract2 contract) {
        return contract != null && contracts.contains(contract);
    }

    public boolean isEnabled(Contract2 contract) {
        return isInEntryMode(contract);
    }
}
