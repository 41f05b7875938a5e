package optionmodel.order;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderManager;

/** The session's order desk as the hedge service uses it: its orders, sent and pending. */
class HedgeDesk {

    private final ClientContext client;

    HedgeDesk(ClientContext client) {
        this.client = client;
    }

    /** The session's orders. */
    Orders orders() {
        return new Orders(client.getOrderManager());
    }

    /** The session's orders: sending one, and the orders waiting for the server. */
    static final class Orders {
        private final OrderManager manager;

        Orders(OrderManager manager) {
            this.manager = manager;
        }

        /** Sends the order through the session's checks, alone (no OCA group). */
        void submit(Order order, boolean primary, boolean silent, boolean restricted) {
            manager.transmit(order, primary, silent, restricted, jclient.order.OcoScope.NONE, null);
        }

        /** The orders the server has not answered yet. */
        Pending pending() {
            return new Pending(manager);
        }
    }

    /** The orders the server has not answered yet, as the session's order registry keeps them. */
    static final class Pending {
        private final OrderManager manager;

        Pending(OrderManager manager) {
            this.manager = manager;
        }

        /** Takes the changed order into the registry and tells its listeners. */
        void update(Order order) {
            manager.trackers().update(order, false);
        }
    }
}
