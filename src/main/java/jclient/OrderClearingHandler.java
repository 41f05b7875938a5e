package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.clearing.CallbackHandler;
import feature.clearing.ClearingEvent;

/**
 * Hands an order's clearing rules to the callbacks queued for them. A queued callback takes the
 * next rules the order has after a change, is flushed, and is dropped; callbacks queued while the
 * rules are handed out wait for the next change.
 */
public final class OrderClearingHandler implements CallbackHandler {

    private final List<CallbackHandler> callbacks = new CopyOnWriteArrayList<>();
    private final List<CallbackHandler> delivered = new CopyOnWriteArrayList<>();

    /** The callbacks waiting for the order's next clearing rules; add to queue one. */
    public List<CallbackHandler> getCallbacks() {
        return callbacks;
    }

    /** Gives the rules to every queued callback, which then waits for flush. */
    @Override
    public void accept(ClearingEvent rules) {
        List<CallbackHandler> due = new ArrayList<>(callbacks);
        callbacks.removeAll(due);
        delivered.addAll(due);
        for (CallbackHandler callback : due) {
            callback.accept(rules);
        }
    }

    /** Flushes the callbacks that took rules and drops them. */
    @Override
    public void flush() {
        List<CallbackHandler> due = new ArrayList<>(delivered);
        delivered.removeAll(due);
        for (CallbackHandler callback : due) {
            callback.flush();
        }
    }
}
