package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.nia.control.ControlBus;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.control.message.RequestDataAction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The option market requests of the curves: the price limits set per curve and the watch lists.
 * Each request goes to the analytics service as an action over the control bus; the tracker is
 * told whether it was sent. The limits in force are kept per curve.
 */
public class MarketRequests {

    private final ControlBus bus;
    private final RefStoreListener source;
    private final AtomicLong sequence;
    private final Map<VolCurveKey, Set<Long>> limits = new HashMap<>();

    public MarketRequests(ControlBus bus, RefStoreListener source, AtomicLong sequence) {
        this.bus = bus;
        this.source = source;
        this.sequence = sequence;
    }

    /** Requests the market of the curve with the price limit. */
    public void requestLimit(VolCurveKey key, long limit, RequestTracker tracker) {
        requestLimit(key, limit, null, tracker);
    }

    /** Requests the market of the curve with the price limit and a note. */
    public void requestLimit(VolCurveKey key, long limit, String note, RequestTracker tracker) {
        synchronized (limits) {
            limits.computeIfAbsent(key, k -> new HashSet<>()).add(Long.valueOf(limit));
        }
        send("limit", key, "limit#" + key + "#" + limit + (note == null ? "" : "#" + note), tracker);
    }

    /** Sends the watch list of the snapshot's curve. */
    public void requestFilter(VolCurveSnapshot snapshot, RequestTracker tracker) {
        send("filter", snapshot.getKey(), "filter#" + snapshot.getKey() + "#" + snapshot.getId(), tracker);
    }

    /** Cancels the price limit of the curve. */
    public void clearLimit(VolCurveKey key, long limit, RequestTracker tracker) {
        synchronized (limits) {
            Set<Long> set = limits.get(key);
            if (set != null) {
                set.remove(Long.valueOf(limit));
                if (set.isEmpty()) {
                    limits.remove(key);
                }
            }
        }
        send("clear", key, "clear#" + key + "#" + limit, tracker);
    }

    /** Removes the curve from the requests; its limits are dropped. */
    public void removeContract(VolCurveKey key, RequestTracker tracker) {
        synchronized (limits) {
            limits.remove(key);
        }
        send("remove", key, "remove#" + key, tracker);
    }

    /** @return the limits in force for the curve */
    public Set<Long> getLimits(VolCurveKey key) {
        synchronized (limits) {
            Set<Long> set = limits.get(key);
            return set == null ? new HashSet<>() : new HashSet<>(set);
        }
    }

    private void send(String kind, VolCurveKey key, String payload, RequestTracker tracker) {
        boolean ok = true;
        try {
            bus.send(new RequestDataAction(sequence.incrementAndGet(), source, payload));
        } catch (RuntimeException e) {
            com.ib.jolt.util.log.LogWriter.Error(this, e);
            ok = false;
        }
        if (tracker != null) {
            tracker.requestDone(kind, key, ok);
        }
    }
}
