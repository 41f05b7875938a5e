/*
 * Tests LimitPriceOffsetColumn.applyEdit on a trailing-limit buy order. The entered text is parsed
 * as an offset, and the limit price becomes the aux (stop) price plus that offset: 150.00 + 0.25 =
 * 150.25.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import syvivio.OrderType;
import talnozo.MarketRules;

/** Entering a limit price offset on an order whose type keeps its limit price apart from the stop price. */
class LimitPriceOffsetColumnTest {

    @Test
    void theLimitPriceIsTheStopPricePlusTheEnteredOffset() {
        Contract2 contract = new Contract2(8420, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        contract.setMarketRules(new MarketRules(1, "T", new double[][] {{0, 0.01}}, 2, 0, 1, false));
        Order order = new Order(contract, "U100");
        order.setOrderType(OrderType.TRAIL_LIMIT);
        order.setSide(Order.BUY);
        order.setAuxPrice(150.00);
        // The prior limit of 151.00 is replaced rather than shifted; the result depends only on
        // the aux price and the offset.
        order.setLimitPrice(151.00);
        LimitPriceOffsetColumn column = new LimitPriceOffsetColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        column.applyEdit(null, new OrderRow(order), "0.25");
        assertEquals(150.25, order.getLimitPrice(), 1e-9);
    }
}
