package feature.blotter;

import java.util.function.Predicate;

import jclient.Order;

import talrenex.DataRow;

/**
 * Matches the trades of one order kept in the session's trade store: a trade passes when it was
 * made for the order of a page and is not a total of several trades.
 */
class dividendsSplitsKey implements Predicate<DataRow> {

    final AbstractBlotterPage page;
    final Order order;

    dividendsSplitsKey(AbstractBlotterPage page, Order order) {
        this.page = page;
        this.order = order;
    }

    @Override
    public boolean test(DataRow trade) {
        if (trade == null || order == null || trade.isAggregate()) {
            return false;
        }
        return trade.getOrderId() == order.getOrderId();
    }
}
