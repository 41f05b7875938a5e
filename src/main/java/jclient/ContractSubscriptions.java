package jclient;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.record.RecordHandle;

import torlerel.TorleRelType;

/**
 * Who wants a contract's market data: record handles with the quality they ask for, and tick
 * listeners by tick type. The contract is subscribed with the session's market data manager
 * while anyone wants it, and unsubscribed when the last one leaves.
 */
public class ContractSubscriptions {
    private final Contract2 contract;
    private final Map<RecordHandle, Integer> records = new ConcurrentHashMap<>();
    private final Map<TorleRelType, Set<TickListener>> ticks = new java.util.HashMap<>();
    private final Map<TorleRelType, TickListener> starters = new java.util.HashMap<>();
    private final Set<Object> users = ConcurrentHashMap.newKeySet();

    public ContractSubscriptions(Contract2 contract) {
        this.contract = contract;
    }

    /** Adds or updates the handle's subscription at the given quality. */
    public synchronized void subscribeRecord(RecordHandle handle, int quality) {
        records.put(handle, quality);
        update();
    }

    public synchronized void unsubscribeRecord(RecordHandle handle) {
        records.remove(handle);
        update();
    }

    /** The same as unsubscribeRecord. */
    public void unsubscribe(RecordHandle handle) {
        unsubscribeRecord(handle);
    }

    /** Adds the listener for the tick type; the first listener of a type starts it. */
    public synchronized void subscribeTick(TorleRelType type, TickListener listener) {
        Set<TickListener> set = ticks.computeIfAbsent(type, t -> ConcurrentHashMap.newKeySet());
        if (set.add(listener) && set.size() == 1) {
            starters.put(type, listener);
            listener.subscribe();
        }
        update();
    }

    public synchronized void unsubscribeTick(TorleRelType type, TickListener listener) {
        Set<TickListener> set = ticks.get(type);
        if (set != null && set.remove(listener)) {
            if (set.isEmpty()) {
                ticks.remove(type);
                starters.remove(type).unsubscribe();
            }
        }
        update();
    }

    /**
     * The contract's market state for the user the key stands for; the first get of a key
     * subscribes the contract on its behalf.
     */
    public synchronized InstrumentState get(Object key) {
        if (key != null && users.add(key)) update();
        return contract.getMarketData();
    }

    /** The best quality any record handle asks for; -1 when none does. */
    public int getQuality() {
        int best = -1;
        for (int quality : records.values()) best = Math.max(best, quality);
        return best;
    }

    public synchronized boolean isWanted() {
        return !records.isEmpty() || !ticks.isEmpty() || !users.isEmpty();
    }

    public synchronized boolean hasTick(TorleRelType type) {
        Set<TickListener> set = ticks.get(type);
        return set != null && !set.isEmpty();
    }

    private void update() {
        if (!ClientContext.hasInstance()) return;
        MarketDataManager data = ClientContext.instance().getMarketDataManager();
        boolean subscribed = data.isSubscribed(contract);
        if (isWanted() && !subscribed) data.subscribe(contract);
        else if (!isWanted() && subscribed) data.unsubscribe(contract);
    }
}
