package feature.blotter;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import jfix.FixOrderState;

class OrderUpdateObserver implements Observer {

    /**
     * The flag comes from outside, so every observer given the same flag handles the order once
     * between them.
     */
    final AtomicBoolean handled;
    final BaseOrderSetting owner;

    OrderUpdateObserver(BaseOrderSetting owner, AtomicBoolean handled) {
        this.owner = owner;
        this.handled = handled;
    }

    /**
     * Handles the order once, after it is working, pending or rejected: a working order goes on to the manager,
     * any other runs the fallback.
     */
    @Override
    public void update(Observable observable, Object arg) {
        // Other states return before the flag is set, so they never use up the single handling.
        if (!owner.order.getState().isWorking()
                && owner.order.getState() != FixOrderState.PENDING
                && !owner.order.isRejected()) {
            return;
        }
        if (handled.getAndSet(true)) {
            return;
        }
        // Detaches from both the order and the state notifications, so no later update reaches
        // this observer.
        owner.order.removeObserver(this);
        owner.order.removeStateObserver(this);
        if (owner.order.getState().isWorking()) {
            BlotterManager.invokeHandleProcessedOrder(owner.manager, owner.question, owner.order, owner.ticket, owner.callback);
            return;
        }
        owner.fallback.run();
    }

}
