package jclient;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import twslaunch.trader.common.Disposable;

/**
 * The contract definitions the session's views follow: while a view follows a contract, the
 * listeners hear of every change of its definition.
 */
public class ContractDefinitions {

    private final Listeners listeners = new Listeners();
    /** How many views follow each contract; the relay stays on a contract while any does. */
    private final Map<Contract2, Integer> followed = new IdentityHashMap<>();
    private final InstanceListener relay = new InstanceListener() {
        @Override
        public void onInstanceChanged(Contract2 contract) {
            fireChanged(contract);
        }
    };

    /** The listeners told of changed definitions. */
    public Listeners listeners() {
        return listeners;
    }

    /** Follows the contract's definition until a matching unfollow: its changes go to the listeners. */
    public void follow(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return;
        }
        boolean first;
        synchronized (followed) {
            first = followed.merge(contract, 1, Integer::sum) == 1;
        }
        if (first) {
            contract.addListener(relay);
        }
    }

    /** Ends one follow of the contract; the last one stops passing on its changes. */
    public void unfollow(Contract2 contract) {
        if (contract == null) {
            return;
        }
        boolean last;
        synchronized (followed) {
            Integer count = followed.get(contract);
            if (count == null) {
                return;
            }
            last = count <= 1;
            if (last) {
                followed.remove(contract);
            } else {
                followed.put(contract, count - 1);
            }
        }
        if (last) {
            contract.removeListener(relay);
        }
    }

    /** Tells the listeners that the contract's definition changed. */
    public void fireChanged(Contract2 contract) {
        for (InstanceListener listener : listeners.list) {
            listener.onInstanceChanged(contract);
        }
    }

    /** The listeners of changed definitions; each is registered until its handle is destroyed. */
    public static final class Listeners {
        private final List<InstanceListener> list = new CopyOnWriteArrayList<>();

        /** Adds the listener; destroying the returned handle removes it again. */
        public Disposable add(InstanceListener listener) {
            if (listener == null) {
                return Disposable.NONE;
            }
            list.add(listener);
            return () -> list.remove(listener);
        }
    }
}
