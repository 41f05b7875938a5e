package jclient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import pelbetec.selection.HotkeySelection2;
import trader.order.UpdatePricesParameters;

/**
 * Updates the limit prices of a window's orders to the market: the orders come from the window's
 * selections; each order in the chosen scope takes its contract's midpoint (the last price where
 * there is no midpoint).
 */
public class PriceUpdater {

    private final Supplier<HotkeySelection2[]> source;
    private final List<Order> orders = new ArrayList<>();

    public PriceUpdater( Supplier<HotkeySelection2[]> source) {
        this.source = source;
    }

    /** The orders of the window's selections, as read by the last reload. */
    public List<Order> getOrders() {
        if ( orders.isEmpty()) {
            reload();
        }
        return new ArrayList<>( orders);
    }

    /** The contracts of the orders, each once. */
    public List<Contract2> getContracts() {
        Set<Contract2> contracts = new LinkedHashSet<>();
        for ( Order order : getOrders()) {
            if ( order.getContract() != null) {
                contracts.add( order.getContract());
            }
        }
        return new ArrayList<>( contracts);
    }

    /** Reads the orders of the selections again. */
    public Runnable getListener() {
        return this::reload;
    }

    /** Reads the orders of the window's selections. */
    public void reload() {
        orders.clear();
        HotkeySelection2[] selections = source == null ? null : source.get();
        if ( selections == null) {
            return;
        }
        for ( HotkeySelection2 selection : selections) {
            Object target = selection == null ? null : selection.getTarget();
            if ( target instanceof Order && !orders.contains( target)) {
                orders.add( ( Order) target);
            }
        }
    }

    /**
     * Sets the limit price of each order in the scope of the parameters (the selected ones, the
     * active or inactive ones, or all) to the market; with notify the order's observers are told.
     * The done task runs after the update, when given.
     */
    public void apply( UpdatePricesParameters params, List<Order> selected, boolean quiet, Runnable done) {
        List<Order> targets = new ArrayList<>();
        for ( Order order : getOrders()) {
            switch ( params.getWhichOrders()) {
                case SELECTED_ORDERS_ONLY:
                    if ( selected != null && selected.contains( order)) targets.add( order);
                    break;
                case ACTIVE_ORDERS_ONLY:
                    if ( order.isActive()) targets.add( order);
                    break;
                case INACTIVE_ORDERS_ONLY:
                    if ( order.isInactive()) targets.add( order);
                    break;
                default:
                    targets.add( order);
            }
        }
        for ( Order order : targets) {
            double price = marketPrice( order.getContract());
            if ( !Double.isNaN( price) && price != Double.MAX_VALUE && price > 0) {
                order.setLimitPrice( price, !quiet);
            }
        }
        if ( done != null) {
            done.run();
        }
    }

    /** The contract's midpoint, or its last price where there is no midpoint; NaN without a contract. */
    static double marketPrice( Contract2 contract) {
        if ( contract == null) {
            return Double.NaN;
        }
        double mid = contract.getMid();
        return Double.isNaN( mid) || mid == Double.MAX_VALUE || mid <= 0 ? contract.getLastPrice() : mid;
    }
}
