package jclient.record;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.RecordEvent;

/**
 * The market data access of one contract, per access filter: the listeners of each filter are
 * told when the server reports an access change for it.
 */
public class ContractAccess {

    private final Map<AccessFilter, Channel> channels = new java.util.LinkedHashMap<>();
    private final jclient.Contract2 contract;

    public ContractAccess() {
        this(null);
    }

    /** The access of the contract's market data. */
    public ContractAccess(jclient.Contract2 contract) {
        this.contract = contract;
    }

    /** The state of the contract's market data for the keep-alive preference. */
    public jclient.InstrumentState getState(KeepAlivePreference preference) {
        jclient.Contract2 c = contract != null ? contract : jclient.Contract2.EMPTY;
        return c.getMarketBook().getState(preference);
    }

    /** The listeners of the filter's access changes. */
    public synchronized Channel forFilter(AccessFilter filter) {
        // Any filter (a view may be its own filter) shares the channel of its keep-alive kind.
        AccessFilter key = filter == null || filter.keepAliveAllowed() ? AccessFilter.STREAMING : AccessFilter.SNAPSHOT;
        return channels.computeIfAbsent(key, Channel::new);
    }

    /**
     * The listeners of the record's access changes: the contract's streaming access, where the
     * contract's states put their access listeners too.
     */
    public Channel forRecord(AccessLevelRecord record) {
        return forFilter(AccessFilter.STREAMING);
    }

    /**
     * The listeners of the access changes of the data asked for with the keep-alive preference:
     * the streaming channel when cached data may serve it, else the snapshot channel.
     */
    public Channel withKeepAlive(KeepAlivePreference preference) {
        return forFilter(preference == KeepAlivePreference.AS_IS ? AccessFilter.SNAPSHOT : AccessFilter.STREAMING);
    }

    /** True when any filter of the contract has a listener of its access changes. */
    public synchronized boolean hasObservers() {
        for (Channel c : channels.values()) {
            if (c.hasListeners()) {
                return true;
            }
        }
        return false;
    }

    /** Tells the listeners of every filter of the access change, as an update of the contract's record. */
    public void notifyAction(IAccessLevelListener.Action action) {
        fireAll(RecordEvent.UPDATED, action);
    }

    /** Tells the listeners of every filter of the access change. */
    public void fireAll(RecordEvent event, IAccessLevelListener.Action action) {
        List<Channel> all;
        synchronized (this) {
            all = new java.util.ArrayList<>(channels.values());
        }
        for (Channel c : all) {
            c.fire(event, action);
        }
    }

    /** The listeners of one filter's access changes, with the last change reported. */
    public static final class Channel {

        private final AccessFilter filter;
        private final List<AccessLevelListener<RecordEvent>> listeners = new CopyOnWriteArrayList<>();
        private volatile IAccessLevelListener.Action lastAction;

        Channel(AccessFilter filter) {
            this.filter = filter;
        }

        public AccessFilter getFilter() {
            return filter;
        }

        public void addListener(AccessLevelListener<RecordEvent> listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(AccessLevelListener<RecordEvent> listener) {
            listeners.remove(listener);
        }

        public boolean hasListeners() {
            return !listeners.isEmpty();
        }

        /** Whether market data is permitted: the last access change reported granted it, live or delayed. */
        public boolean isPermitted() {
            IAccessLevelListener.Action action = lastAction;
            return action == IAccessLevelListener.Action.CONFIRMED || action == IAccessLevelListener.Action.DELAYED_PREFERRED;
        }

        /** The last access change reported; null before any. */
        public IAccessLevelListener.Action getLastAction() {
            return lastAction;
        }

        /** Tells the listeners of the access change. */
        public void fire(RecordEvent event, IAccessLevelListener.Action action) {
            lastAction = action;
            for (AccessLevelListener<RecordEvent> l : listeners) {
                l.onAccessLevelChanged(event, action);
            }
        }
    }
}
