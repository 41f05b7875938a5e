package feature.blotter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.order.OcoScope;

import trader.order.TransmitListener;

/**
 * The orders edited in the blotter's order dialogs: a store holding the last version of each order
 * with its contract, and a transmitter that sends an order through the session's transmit.
 */
public final class BlotterOrders {
    private static final BlotterOrders INSTANCE = new BlotterOrders();

    private final OrderStore orderStore = new OrderStore();
    private final Transmitter transmitter = new Transmitter();
    private final TransmitQueue transmitQueue = new TransmitQueue(transmitter);

    private BlotterOrders() {
    }

    public static BlotterOrders getInstance() {
        return INSTANCE;
    }

    public OrderStore getOrderStore() {
        return orderStore;
    }

    public Transmitter getTransmitter() {
        return transmitter;
    }

    /** The queue orders wait in to be sent, one after the other. */
    public TransmitQueue getTransmitQueue() {
        return transmitQueue;
    }

    /** The last version of each stored order, by order id, with the contract it was stored for. */
    public static final class OrderStore {
        private final Map<Long, Order> orders = new ConcurrentHashMap<>();
        private final Map<Long, Contract2> contracts = new ConcurrentHashMap<>();
        private final Map<String, Order> byKey = new ConcurrentHashMap<>();

        /** Stores the order, replacing an earlier version with the same id. */
        public void update(Order order, Contract2 contract) {
            Long id = Long.valueOf(order.getOrderId());
            orders.put(id, order);
            if (contract != null) {
                contracts.put(id, contract);
            } else {
                contracts.remove(id);
            }
        }

        /** Stores the order under the key it is known by, with its own contract. */
        public void store(Order order, String key) {
            update(order, order.getContract());
            if (key != null) {
                byKey.put(key, order);
            }
        }

        /** The order stored under the key; null when none is. */
        public Order find(String key) {
            return key == null ? null : byKey.get(key);
        }

        public Order get(long orderId) {
            return orders.get(Long.valueOf(orderId));
        }

        public Contract2 getContract(long orderId) {
            return contracts.get(Long.valueOf(orderId));
        }

        public List<Order> getOrders() {
            return new ArrayList<>(orders.values());
        }
    }

    /** Sends the orders added to it through the transmitter, in the order they were added, off the caller's thread. */
    public static final class TransmitQueue {
        private final Transmitter transmitter;
        private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "blotter-transmit");
            t.setDaemon(true);
            return t;
        });

        TransmitQueue(Transmitter transmitter) {
            this.transmitter = transmitter;
        }

        public void add(Order order) {
            if (order != null) {
                sender.execute(() -> transmitter.transmit(order));
            }
        }
    }

    /** Sends blotter orders through the session's transmit, so they take the checks and confirmations of every order. */
    public static final class Transmitter {
        /** Runs the order's checks and sends it once they pass. */
        public void transmit(Order order) {
            transmit(order, null);
        }

        /** Runs the order's checks and sends it once they pass; the listener hears whether it went out. */
        public void transmit(Order order, TransmitListener listener) {
            ClientContext.getInstance().getOrderManager().transmit(order, true, false, false, OcoScope.NONE, listener);
        }
    }
}
