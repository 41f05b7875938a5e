package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The orders of the session by order id, with the listeners that hear when one is added,
 * changes or goes away, or when the whole list is cleared.
 */
public class OrderRegistry implements trader.action.OrderSource {

    private final Map<Long, Order> orders = new ConcurrentHashMap<>();
    private final List<OrderListener> listeners = new CopyOnWriteArrayList<>();

    private final Map<java.util.Observer, OrderListener> observers = new ConcurrentHashMap<>();

    /** Registers the observer: it is told of each order added, with the order as the argument. */
    public void addObserver( java.util.Observer observer) {
        OrderListener listener = new OrderListener() {
            @Override
            public void onOrderAdded( Order order, boolean outside) {
                observer.update( null, order);
            }
        };
        if ( observer != null && observers.putIfAbsent( observer, listener) == null) {
            listeners.add( listener);
        }
    }

    public void deleteObserver( java.util.Observer observer) {
        OrderListener listener = observer == null ? null : observers.remove( observer);
        if ( listener != null) {
            listeners.remove( listener);
        }
    }

    /** Adds the order, or reports a change when it is already known. */
    public void add( Order order) {
        if ( order == null) {
            return;
        }
        boolean isNew = orders.put( order.getOrderId(), order) == null;
        for ( OrderListener l : listeners) {
            if ( isNew) {
                l.onOrderAdded( order);
                l.onTrackerAdded( order, true);
            }
            l.onChange( order, isNew);
        }
    }

    /**
     * Makes the order the creator describes for the contract and keeps it; the callback gets the
     * order, with an INFO notice for an imported one (null otherwise). An invalid contract makes
     * no order.
     */
    public void createOrder( Contract2 contract, OrderCreator creator, java.util.function.BiConsumer<Order, trader.order.OrderNotice> callback) {
        if ( Contract2.isInvalid( contract) || creator == null) {
            return;
        }
        creator.setContract( contract);
        Order order = creator.getOrder();
        order.setContract( contract);
        add( order);
        if ( callback != null) {
            callback.accept( order, creator.isImported() ? trader.order.OrderNotice.INFO : null);
        }
    }

    /** Tells the listeners the order changed; fromServer when the server sent the change. */
    public void update( Order order, boolean fromServer) {
        if ( order == null || !orders.containsKey( order.getOrderId())) {
            add( order);
            return;
        }
        for ( OrderListener l : listeners) {
            l.onOrderEvent( order, fromServer);
            l.onChange( order, false);
        }
    }

    /** Runs the order's checks and sends it; the listener hears whether it went out. */
    public void transmit( Order order, trader.order.TransmitListener listener) {
        ClientContext.getInstance().getOrderManager().transmit( order, true, false, false, jclient.order.OcoScope.NONE, listener);
    }

    /** Whether a check of order data typed by the user failed. */
    public static final class DataCheck {
        private volatile boolean failed;

        public boolean isFailed() { return failed; }

        public void setFailed( boolean failed) { this.failed = failed; }

        /** Clears a failed check: the next typed data is checked afresh. */
        public void reset() { failed = false; }
    }

    private final DataCheck dataCheck = new DataCheck();

    /** The check of the order data the user types, e.g. prices in tables. */
    public DataCheck dataCheck() { return dataCheck; }

    private final Rules rules = new Rules();

    /** What may be done with the session's orders. */
    public Rules rules() { return rules; }

    /** Rules on the session's orders. */
    public static final class Rules {
        /** A working order may be modified unless it is read-only, locked or has a cancel pending. */
        public boolean canModify( Order order) {
            return order != null && order.isWorking() && !order.isReadOnly() && !order.isLocked() && !order.isPendingCancel();
        }
    }

    /** Stores the order as the server message changed it. */
    public void update( Order order, talrenex.FixMessage message) {
        update( order, message != null && !message.isSynthetic());
        // A combo order's report may list its matching orders; they go to the combo's tracker.
        java.util.List<talrenex.ComboMatchingOrder> matching = order == null || message == null || message.getMessage() == null
                ? null : talrenex.ComboMatchingOrder.parse( message.getFields());
        if ( matching != null) {
            order.getMatching().addLegs( matching);
        }
    }

    /** Orders removed lately (finished or discarded), the oldest forgotten first. */
    private final Map<Long, Order> inactive = java.util.Collections.synchronizedMap( new java.util.LinkedHashMap<Long, Order>() {
        @Override
        protected boolean removeEldestEntry( Map.Entry<Long, Order> eldest) {
            return size() > MAX_INACTIVE;
        }
    });
    private static final int MAX_INACTIVE = 2000;

    /** An order removed lately, or null. */
    public Order findInactive( long orderId) {
        return inactive.get( orderId);
    }

    public void remove( Order order) {
        if ( order == null || orders.remove( order.getOrderId()) == null) {
            return;
        }
        inactive.put( order.getOrderId(), order);
        for ( OrderListener l : listeners) {
            l.onOrderRemoved( order);
            l.onRemove( order);
            l.onTrackerRemoved( order);
        }
    }

    /** Forgets every order, e.g. when the session ends. */
    public void clear() {
        orders.clear();
        inactive.clear();
        for ( OrderListener l : listeners) {
            l.onReset();
            l.onClear();
        }
    }

    /** The order with the id, or null when the session does not know it. */
    /** The hotkey handler that runs order hotkeys: the one the session's windows share. */
    public trader.common.hotkey.HotkeyHandler2 getHotkeyHandler() {
        return ClientContext.getInstance().getHotkeyHandler();
    }

    public Order findOrder( long orderId) {
        return orders.get( orderId);
    }

    public Order getOrder( long orderId) {
        return findOrder( orderId);
    }

    public Order find( long orderId) {
        return findOrder( orderId);
    }

    /** Drops the order with the id, e.g. one of a basket that was never transmitted. */
    public void discardOrder( long orderId) {
        remove( findOrder( orderId));
    }

    /** A snapshot of the session's orders. */
    public List<Order> getOrders() {
        return new ArrayList<>( orders.values());
    }

    public List<Order> getAll() {
        return getOrders();
    }

    /** The first order the test accepts; null when none does. */
    public Order find( java.util.function.Predicate<Order> test) {
        for ( Order order : getOrders()) {
            if ( test.test( order)) {
                return order;
            }
        }
        return null;
    }

    /** The orders for the contract. */
    public List<Order> forContract( Contract2 contract) {
        List<Order> result = new ArrayList<>();
        for ( Order order : getOrders()) {
            if ( Contract2.matches( order.getContract(), contract)) {
                result.add( order);
            }
        }
        return result;
    }

    /** The orders for the contract id; with legs also the combos that hold it as a leg. */
    public List<Order> forConid( int conid, boolean legs) {
        List<Order> result = new ArrayList<>();
        for ( Order order : getOrders()) {
            Contract2 c = order.getContract();
            if ( c == null) {
                continue;
            }
            if ( c.getConid() == conid || legs && c.isCombo() && c.getLegs().stream().anyMatch( leg -> leg.getConid() == conid)) {
                result.add( order);
            }
        }
        return result;
    }

    /** The orders the filter takes. */
    public java.util.Iterator<Order> select( OrderFilter filter) {
        List<Order> taken = new java.util.ArrayList<>();
        for ( Order order : orders.values()) {
            if ( filter.comply( order)) {
                taken.add( order);
            }
        }
        return taken.iterator();
    }

    public int size() {
        return orders.size();
    }

    /** Whether any of the session's orders meets the condition. */
    public boolean matches( OrderCondition condition) {
        for ( Order order : orders.values()) {
            if ( condition.comply( order)) {
                return true;
            }
        }
        return false;
    }

    public void addListener( OrderListener listener) {
        if ( listener != null && !listeners.contains( listener)) {
            listeners.add( listener);
        }
    }

    public void removeListener( OrderListener listener) {
        listeners.remove( listener);
    }

    /** Adds the listener; destroying the subscription removes it again. */
    public twslaunch.trader.common.Disposable subscribe( OrderListener listener) {
        addListener( listener);
        return () -> removeListener( listener);
    }

    /** The same as addListener. */
    public void addOrderListener( OrderListener listener) {
        addListener( listener);
    }

    /** The orders of the contract id that are still working. */
    public List<Order> openByConid( int conid) {
        List<Order> result = new ArrayList<>();
        for ( Order order : forConid( conid, false)) {
            if ( order.isActive()) {
                result.add( order);
            }
        }
        return result;
    }

    /** The orders for the contract, as forContract. */
    public List<Order> byContract( Contract2 contract) {
        return forContract( contract);
    }

    /** The orders of the contract id itself, working or not. */
    public List<Order> byConid( int conid) {
        return forConid( conid, false);
    }

    /** Applies a stored report to the order it is for, when that order is known. */
    public void register( talrenex.FixMessage report) {
        if ( report == null) {
            return;
        }
        long orderId;
        try {
            orderId = Long.parseLong( report.getOrderId().trim());
        } catch ( NumberFormatException e) {
            return;
        }
        Order order = findOrder( orderId);
        if ( order != null) {
            update( order, report);
        }
    }
}
