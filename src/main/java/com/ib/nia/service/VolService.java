package com.ib.nia.service;

import com.ib.nia.control.ControlBus;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.control.message.RequestDataAction;
import com.ib.nia.model.data.DataKey;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The volatility service as one subscriber holds it: it asks for the model curves the subscriber
 * shows and keeps which are shown.
 */
public class VolService {

    private final VolEvents subscriber;
    private final ControlBus bus;
    private final RefStoreListener source;
    private final AtomicLong sequence;
    private final Set<DataKey> shown = new HashSet<>();

    VolService(VolEvents subscriber, ControlBus bus, RefStoreListener source, AtomicLong sequence) {
        this.subscriber = subscriber;
        this.bus = bus;
        this.source = source;
        this.sequence = sequence;
    }

    public VolEvents getSubscriber() {
        return subscriber;
    }

    /** Starts or stops the model curve of the key. */
    public void showModelCurve(boolean display, DataKey key) {
        synchronized (shown) {
            if (display ? !shown.add(key) : !shown.remove(key)) {
                return;
            }
        }
        bus.send(new RequestDataAction(sequence.incrementAndGet(), source, (display ? "show#" : "hide#") + key));
    }

    /** Whether the model curve of the key is shown. */
    public boolean isShown(DataKey key) {
        synchronized (shown) {
            return shown.contains(key);
        }
    }
}
