package jcolumn.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import feature.fx.cell.QuoteDirection;
import feature.fx.order.FxOrderRow;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Choosing how a quantity cell shows an order's size: as cash, as is, or inverted for FX pairs. */
class QuantityModeTest {

    private static final String CASH = "Transponder [filledCashQty]";
    private static final String DIRECT = "Transponder [direct]";
    private static final String INVERTED = "Transponder [inverted]";

    private final Contract2 stock = new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 eurUsd = new Contract2(11, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD");

    private static Order order(Contract2 contract, double cash) {
        Order order = new Order(contract);
        order.setCashQuantity(cash); // the order keeps its cash size in two places
        order.getAttributes().setCashQuantity(cash);
        return order;
    }

    @Test
    void anOrderSizedInMoneyShowsAsCash() {
        assertEquals(CASH, QuantityMode.forOrder(stock, order(stock, 500)).toString());
        assertEquals(CASH, QuantityMode.forPosition(new OrderRow(order(stock, 500))).toString());
        assertEquals(CASH, QuantityMode.forContract(stock, order(stock, 500)).toString());
    }

    @Test
    void sharesOrMissingOrdersShowAsIs() {
        assertEquals(DIRECT, QuantityMode.forOrder(stock, order(stock, Double.MAX_VALUE)).toString());
        assertEquals(DIRECT, QuantityMode.forOrder(stock, null).toString());
        assertEquals(DIRECT, QuantityMode.forPosition(new OrderRow(order(stock, Double.MAX_VALUE))).toString());
    }

    @Test
    void onlyAnInvertedFxRowIsShownInverted() {
        Order fx = order(eurUsd, Double.MAX_VALUE);
        assertEquals(INVERTED, QuantityMode.forPosition(new FxOrderRow(fx, QuoteDirection.INVERTED)).toString());
        assertEquals(DIRECT, QuantityMode.forPosition(new FxOrderRow(fx, QuoteDirection.DIRECT)).toString());
        // a currency pair trades fractional sizes, so even a cash-sized order is not shown as cash
        assertEquals(INVERTED, QuantityMode.forPosition(new FxOrderRow(order(eurUsd, 1000), QuoteDirection.INVERTED)).toString());
        assertEquals(DIRECT, QuantityMode.forOrder(eurUsd, fx).toString()); // never inverted
    }
}
