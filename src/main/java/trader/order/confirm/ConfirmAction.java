package trader.order.confirm;

import java.util.function.Consumer;

import jclient.Order;

/**
 * A confirmation asked for an order without blocking: the listener is told once whether the user
 * confirmed the order (true) or refused it (false).
 */
public class ConfirmAction {
    private final Order order;
    private final Consumer<Boolean> listener;
    private boolean done;

    public ConfirmAction(Order order, Consumer<Boolean> listener) {
        this.order = order;
        this.listener = listener;
    }

    public Order getOrder() {
        return order;
    }

    /** Reports the user's answer; only the first answer is passed on. */
    public void complete(boolean confirmed) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        listener.accept(confirmed);
    }
}
