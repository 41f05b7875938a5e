package trader.common;

import jclient.Contract2;
import jclient.ExchangeRoute;
import jclient.InstanceListener;
import jclient.record.Subscribable;

import jfix.FixUtils;

/**
 * One market depth selector of a book: the contract on one exchange route. It keeps the route
 * contract its data comes from once attached, the subscription of that data, and whether the
 * selector is enabled (its depth shown), active and dirty (changed since the last refresh).
 */
public class ItemList {
    private final Contract2 contract;
    private final String exchange;
    private volatile Contract2 source;
    private volatile Subscribable handle;
    private volatile boolean enabled;
    private volatile boolean active;
    private volatile boolean dirty;

    public ItemList(Contract2 contract, String exchange) {
        this.contract = contract;
        this.exchange = exchange == null ? "" : exchange;
    }

    public Contract2 getContract() {
        return contract;
    }

    public String getExchange() {
        return exchange;
    }

    /** The route contract the selector's data comes from; null until attached. */
    public Contract2 getSource() {
        return source;
    }

    /** The selector takes its data from the route contract. */
    public void attach(Contract2 route) {
        this.source = route;
    }

    /**
     * Ends the selector: the listener is detached from the route contract (unless resolved, as
     * the model does with its own contracts), the subscription is destroyed and the route dropped.
     */
    public void release(InstanceListener listener) {
        Contract2 route = source;
        if (route != null && !Contract2.isResolved(route)) {
            route.detach(listener);
        }
        Subscribable h = handle;
        if (h != null) {
            h.destroy();
        }
        handle = null;
        source = null;
    }

    /** Takes the route contract from the contract's routes once the server has given it. */
    public void refresh() {
        if (source == null && !Contract2.isEmpty(contract)) {
            Contract2 route = contract.getRoutes().getRoute(exchange);
            if (!Contract2.isPlaceholder(route)) {
                source = route;
            }
        }
    }

    /** The route key the selector is kept under: the contract id on the exchange. */
    public ExchangeRoute getRoute() {
        return Contract2.isEmpty(contract) ? Contract2.PRICE_KEY.getRoute(exchange) : contract.getRoute(exchange);
    }

    /** The key of the route contract, or null while it is not known. */
    public String getKey() {
        Contract2 route = source;
        if (route == null && !Contract2.isEmpty(contract)) {
            route = contract.getRoutes().getRoute(exchange);
            if (Contract2.isPlaceholder(route)) {
                route = null;
            }
        }
        return route == null ? null : route.getKey();
    }

    /** The selector covers the contract: the same contract id, on its exchange or through SMART. */
    public boolean covers(Contract2 other) {
        return other != null && contract != null && contract.getConid() == other.getConid()
                && (isSmartRoute() || exchange.equalsIgnoreCase(other.getExchange()));
    }

    public boolean isSmartRoute() {
        return FixUtils.isSmart(exchange);
    }

    private volatile javax.swing.JComponent button;

    /** The button that shows the selector in its book; null while it has none. */
    public javax.swing.JComponent getButton() {
        return button;
    }

    public void setButton(javax.swing.JComponent button) {
        this.button = button;
    }

    public Subscribable getHandle() {
        return handle;
    }

    public void setHandle(Subscribable handle) {
        this.handle = handle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public String toString() {
        String symbol = contract == null ? "" : contract.getSymbol();
        return symbol + "@" + exchange + (enabled ? " enabled" : "") + (active ? " active" : "");
    }
}
