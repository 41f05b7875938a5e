package jclient;

/**
 * Decides which orders a page lists, by what the page is set to show: only working orders, filled
 * orders, cancelled orders.
 */
public interface PageOrderFilter {

    /** The orders the page's show settings let through; empty orders never. */
    PageOrderFilter BY_SHOW_SETTINGS = ( page, order) -> {
        if ( Order.isEmpty( order)) {
            return false;
        }
        if ( page == null) {
            return true;
        }
        if ( page.isShowingActiveOnly() && !order.isActive()) {
            return false;
        }
        if ( !page.isShowingFilledOrders() && order.isFilled()) {
            return false;
        }
        return page.isShowingCancelledOrders() || !order.isCancelled();
    };

    boolean accepts( BlotterComponent page, Order order);
}
