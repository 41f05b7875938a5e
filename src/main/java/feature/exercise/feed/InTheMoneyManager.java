package feature.exercise.feed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;
import jclient.Contract2;

import torlerel.TorleRelType;

/**
 * The session's service that tells how far options are in the money. Subscribing to an option
 * starts its feed; the feed stops when its last listener leaves. It is registered with the
 * session services under SERVICE_NAME.
 */
public class InTheMoneyManager {

    public static final String SERVICE_NAME = "OptionInTheMoneyMgr";

    private final Map<Integer, FeedEntry> entries = new ConcurrentHashMap<>();

    /** The session's manager, registered with its services on first use. */
    public static synchronized InTheMoneyManager of(ClientContext context) {
        Object known = context.getServices().lookup(SERVICE_NAME);
        if (known instanceof InTheMoneyManager) {
            return (InTheMoneyManager) known;
        }
        InTheMoneyManager manager = new InTheMoneyManager();
        context.getServices().register(SERVICE_NAME, manager);
        return manager;
    }

    private FeedEntry entryFor(Contract2 contract) {
        return entries.computeIfAbsent(contract.getConid(), conid -> new FeedEntry(contract));
    }

    /** The listener hears of every change of the option until it unsubscribes. */
    public synchronized void subscribe(Contract2 contract, InTheMoneyListener listener) {
        FeedEntry entry = entryFor(contract);
        entry.addListener(listener);
        entry.start();
    }

    public void unsubscribe(Contract2 contract, InTheMoneyListener listener) {
        FeedEntry entry = entries.get(contract.getConid());
        if (entry != null && entry.removeListener(listener)) {
            release(contract.getConid(), entry);
        }
    }

    /** The listener hears of the option's state for the tick type, at once and on every change. */
    public void subscribe(Contract2 contract, InTheMoneyInfoListener listener, TorleRelType type) {
        FeedEntry entry;
        synchronized (this) {
            entry = entryFor(contract);
            entry.addInfoListener(listener, type);
            entry.start();
        }
        listener.onInfo(entry.getInfo());
    }

    /**
     * Removes the listener added for the tick type; key names the option, by its contract or its
     * contract id.
     */
    public void removeListener(Object key, InTheMoneyInfoListener listener, TorleRelType type) {
        int conid = key instanceof Contract2 ? ((Contract2) key).getConid()
            : key instanceof Number ? ((Number) key).intValue() : Integer.MIN_VALUE;
        FeedEntry entry = entries.get(conid);
        if (entry == null) {
            // the key was not a contract id the manager knows: look the listener up anywhere
            for (Map.Entry<Integer, FeedEntry> e : entries.entrySet()) {
                if (e.getValue().removeInfoListener(listener, type)) {
                    release(e.getKey(), e.getValue());
                    return;
                }
            }
            return;
        }
        if (entry.removeInfoListener(listener, type)) {
            release(conid, entry);
        }
    }

    private synchronized void release(int conid, FeedEntry entry) {
        if (entry.isIdle()) {
            entry.stop();
            entries.remove(conid, entry);
        }
    }

    public boolean hasEntry(Contract2 contract) {
        return entries.containsKey(contract.getConid());
    }

    /** The option's feed; one is made, not yet started, when the option has none. */
    public FeedEntry getEntry(Contract2 contract) {
        FeedEntry entry = entries.get(contract.getConid());
        return entry != null ? entry : new FeedEntry(contract);
    }

    /** The option's current state, worked out now when nobody follows it. */
    public InTheMoneyInfo getInfo(Contract2 contract) {
        return getEntry(contract).getInfo();
    }
}
