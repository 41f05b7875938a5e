package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which contracts each owner (a window or panel) asked a snapshot for, and when; so an owner asks
 * once per contract until it lets them all go.
 */
public class SnapshotTracker {

    private final Map<Object, Map<Contract2, Long>> byOwner = new ConcurrentHashMap<>();

    /** Records that the owner asked a snapshot of the contract at the time (ms). */
    public void register( Contract2 contract, Object owner, long time) {
        if ( contract != null && owner != null) {
            byOwner.computeIfAbsent( owner, o -> new ConcurrentHashMap<>()).put( contract, time);
        }
    }

    public boolean isRegistered( Contract2 contract, Object owner) {
        Map<Contract2, Long> contracts = owner == null ? null : byOwner.get( owner);
        return contract != null && contracts != null && contracts.containsKey( contract);
    }

    /** When the owner asked the contract's snapshot; 0 when it did not. */
    public long getRequestTime( Contract2 contract, Object owner) {
        Map<Contract2, Long> contracts = owner == null ? null : byOwner.get( owner);
        Long time = contracts == null || contract == null ? null : contracts.get( contract);
        return time == null ? 0 : time;
    }

    /** Forgets every contract of the owner. */
    public void unregisterAll( Object owner) {
        if ( owner != null) {
            byOwner.remove( owner);
        }
    }
}
