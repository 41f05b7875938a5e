package jcolumn.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.Layout;
import jcolumn.QuantityColumn;
import jfix.ColumnFilter;

/** The quantity cell of an order being entered to sell takes the shares through the fund shares model; a buy carries no shares. */
class FundSharesColumnModelTest {

    @Test
    void sharesTypedOnASellEntryAreKeptAndABuyHasNone() {
        QuantityColumn column = new QuantityColumn() { }; // its constructor is protected; nothing is overridden
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        Order order = new Order(new Contract2(83_161, "FND", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        order.setFlag(Order.Flag.ORDER_ENTRY, true);
        order.setSide('2');
        OrderRow row = new OrderRow(order);
        assertTrue(column.getModelFor(row) instanceof FundSharesColumnModel);
        assertNull(column.getValue(row), "no shares yet");

        column.setValue(null, row, "150");
        assertEquals("150.0", String.valueOf(column.getValue(row)));

        order.setSide('1');
        assertNull(new FundSharesColumnModel(column).getValue(row), "a buy carries no shares");
    }
}
