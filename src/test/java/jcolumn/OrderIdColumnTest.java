package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The order table's Order ID column: each order's id as its cell text, blank for a row without an order. */
class OrderIdColumnTest {

    @Test
    void eachOrderShowsItsIdAndARowWithoutAnOrderIsBlank() {
        Column column = OrderColumns.INSTANCE.findById(3026);
        column.initialize(ClientContext.getInstance(), new Layout(), 99);
        assertEquals(Tags.ORDER_ID.getText(), column.getHeaderText());

        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderId(1234567L);
        assertEquals("1234567", column.extractValue(new OrderRow(order)));
        assertNull(column.extractValue(new OrderRow()), "a row without an order");
    }
}
