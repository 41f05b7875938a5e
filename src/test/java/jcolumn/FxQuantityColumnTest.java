/*
 * FxQuantityColumn allows editing a working EUR.USD order of 25,000 shown in a DIRECT row. It
 * refuses once the order is flagged LOCKED or READ_ONLY, has status FILLED or CANCELLED, or is a
 * BasketOrder. A stock order wrapped in an FX row shows its full quantity as formatted by
 * MarketRules.formatSize.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.fx.cell.QuoteDirection;
import feature.fx.order.FxOrderRow;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import talnozo.MarketRules;
import tordenex.BasketOrder;

/** The FX orders' Quantity column: which order rows may have their quantity edited, and the quantity a non-FX order shows. */
class FxQuantityColumnTest {

    private static Contract2 eurUsd() {
        return new Contract2(12087792, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD");
    }

    private static FxOrderRow row(Order order) {
        return new FxOrderRow(order, QuoteDirection.DIRECT);
    }

    /**
     * Each call builds a new Order on a new contract object, so a flag or status set on one case
     * leaves the others untouched.
     */
    private static Order order(int quantity) {
        Order order = new Order(eurUsd(), "U100");
        order.setQuantity(quantity);
        return order;
    }

    @Test
    void aWorkingFxOrderCanBeEditedButLockedReadOnlyAndDoneOrdersCannot() {
        FxQuantityColumn column = new FxQuantityColumn();
        assertTrue(column.isEditable(null, row(order(25000))));
        Order locked = order(25000);
        locked.setFlag(Order.Flag.LOCKED, true);
        assertFalse(column.isEditable(null, row(locked)));
        Order readOnly = order(25000);
        readOnly.setFlag(Order.Flag.READ_ONLY, true);
        assertFalse(column.isEditable(null, row(readOnly)));
        Order filled = order(25000);
        filled.setStatus(Order.Status.FILLED, "");
        assertFalse(column.isEditable(null, row(filled)));
        Order cancelled = order(25000);
        cancelled.setStatus(Order.Status.CANCELLED, "");
        assertFalse(column.isEditable(null, row(cancelled)));
        // The basket is built like an ordinary order from contract and account, with no flag or
        // status set, yet editing is still refused.
        BasketOrder basket = new BasketOrder(eurUsd(), "U100");
        basket.setQuantity(25000);
        assertFalse(column.isEditable(null, row(basket)));
    }

    @Test
    void aNonFxOrderShowsItsWholeQuantity() {
        FxQuantityColumn column = new FxQuantityColumn();
        Order stock = new Order(new Contract2(8420, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        stock.setQuantity(1500);
        assertEquals(MarketRules.formatSize(1500), column.extractValue(row(stock)));
    }
}
