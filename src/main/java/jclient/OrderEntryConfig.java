package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jfix.ColumnFilter;

/**
 * Where orders are entered right in table rows: on for every security type unless the user
 * turned it off for it.
 */
public class OrderEntryConfig {

    private final Set<ColumnFilter> disabledTypes = ConcurrentHashMap.newKeySet();

    private volatile syvivio.OrderType defaultOrderType = syvivio.OrderType.LIMIT;
    private volatile boolean pctToggleVisible;

    /** Whether the user has been shown the percent change toggle of the quantity popup, so it can be used there. */
    public boolean isPctChangeUsable() { return pctToggleVisible; }

    /** Records that the quantity popup showed the percent change toggle. */
    public void setPctToggleVisible( boolean visible) { pctToggleVisible = visible; }

    private volatile OrderRow selectedRow;

    /** The order row selected for order entry; null while none is. */
    public OrderRow getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow( OrderRow row) {
        selectedRow = row;
    }

    /** The order type new orders start with. */
    public syvivio.OrderType defaultOrderType() {
        return defaultOrderType;
    }

    public void setDefaultOrderType( syvivio.OrderType type) {
        defaultOrderType = type == null ? syvivio.OrderType.LIMIT : type;
    }

    public void setEnabled( ColumnFilter secType, boolean enabled) {
        if ( secType == null) {
            return;
        }
        if ( enabled) {
            disabledTypes.remove( secType);
        } else {
            disabledTypes.add( secType);
        }
    }

    /** Whether orders for the contract are entered in its row. */
    public boolean isEnabledFor( Contract2 contract) {
        return contract != null && ( contract.getSecType() == null || !disabledTypes.contains( contract.getSecType()));
    }

    private final java.util.List<Runnable> refreshListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Registers a listener run when the order defaults changed, e.g. by an open entry row that reloads them. */
    public void addRefreshListener( Runnable listener) {
        if ( listener != null) refreshListeners.add( listener);
    }

    public void removeRefreshListener( Runnable listener) {
        refreshListeners.remove( listener);
    }

    /** Tells the order entry listeners that the order defaults changed, so open entry rows reload them. */
    public void refresh() {
        for ( Runnable listener : refreshListeners) {
            listener.run();
        }
    }

    private final Sender sender = new Sender();

    /** Sends the orders of order entry rows. */
    public Sender getSender() {
        return sender;
    }

    /** Sends the order of an order entry row through the session's order router. */
    public static final class Sender {
        public void send( OrderEntry row) {
            Order order = row == null ? null : row.getOrder();
            if ( !Order.isEmpty( order)) {
                ClientContext.getInstance().getOrderService().submit( order, null);
            }
        }
    }
}
