/*
 * Wraps a window's order options so its trading session sees their orders. Each callback is passed
 * on to the wrapped options. Created orders that pass the filter are first added to the session's
 * order table, and status and completion callbacks repaint that table afterwards. A null options
 * falls back to the default options, and a null filter takes every non-null order.
 */
package trader.common.order;

import jclient.Order;

import trader.order.OrderContext;
import trader.order.OrderNotice;
import trader.order.OrderOptions;
import trader.order.OrderRequest;
import trader.order.OrderResult;
import trader.order.OrderSink;
import trader.order.SelectionSource;
import trader.order.SeriesEntry;

/**
 * Order options of a window passed through its trading session: every step goes to the window's
 * options, and each created order the filter lets through is added to the session's order table.
 */
public class SessionOrderOptions implements OrderOptions {

    private final TradingSession2 session;
    private final OrderOptions options;
    private final OrderFilter filter;

    public SessionOrderOptions(TradingSession2 session, OrderOptions options, OrderFilter filter) {
        this.session = session;
        // The fallback lets every forwarding method call options without a null check.
        this.options = options != null ? options : OrderOptions.DEFAULT;
        this.filter = filter;
    }

    public OrderOptions getOptions() {
        return options;
    }

    public OrderFilter getFilter() {
        return filter;
    }

    /** Whether the session's table takes the order. */
    protected boolean accepts(Order order) {
        // A filter that matches all skips the per-order test. A null order is never added.
        return order != null && (filter == null || filter.matchesAll() || filter.matches(order));
    }

    private void track(Order order) {
        // The session's addOrder still does nothing once the session is released or has no order
        // model.
        if (accepts(order)) {
            session.addOrder(order);
        }
    }

    @Override
    public void configure(Order order, OrderContext context) {
        options.configure(order, context);
    }

    @Override
    public void onOrder(Order order, OrderSink sink) {
        options.onOrder(order, sink);
    }

    @Override
    public void onOrder(Order order, OrderResult result) {
        options.onOrder(order, result);
    }

    @Override
    public void onOrderCreated(Order order, OrderSink sink) {
        // The order reaches the session's table before the wrapped options handle its creation.
        track(order);
        options.onOrderCreated(order, sink);
    }

    @Override
    public void onOrderCreated(Order order, OrderResult result) {
        track(order);
        options.onOrderCreated(order, result);
    }

    @Override
    public void onOrderReady(Order order, OrderRequest request) {
        options.onOrderReady(order, request);
    }

    @Override
    public void onOrderSelected(Order order, SelectionSource source) {
        options.onOrderSelected(order, source);
    }

    @Override
    public void onOrderStatus(Order order, SeriesEntry entry) {
        options.onOrderStatus(order, entry);
        // The repaint comes after the wrapped options handled the status, so it shows the rows'
        // values as they left them.
        session.refreshContent();
    }

    @Override
    public void onResult(Order order, OrderSink sink) {
        options.onResult(order, sink);
    }

    @Override
    public void orderCompleted(Order order, OrderResult result) {
        options.orderCompleted(order, result);
        // A completed order's row is redrawn in the same way, after the wrapped options ran.
        session.refreshContent();
    }

    @Override
    public void handle(Order order, OrderNotice notice) {
        options.handle(order, notice);
    }
}
