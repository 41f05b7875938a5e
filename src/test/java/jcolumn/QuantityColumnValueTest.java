/*
 * Checks two things about a QuantityColumn initialized with the client context and a fresh Layout.
 * It shows an order's quantity through getCellValue with a null context and through getValue. Its
 * duplicate returns a different model object than the original for the same row.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** A table reads a quantity cell through getCellValue(context, row): the order's size reaches the cell without looping back through getValue. */
class QuantityColumnValueTest {

    @Test
    void aQuantityCellShowsTheSizeOfTheRowsOrder() {
        QuantityColumn column = new QuantityColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        order.setQuantity(300);
        OrderRow row = new OrderRow(order);

        // Both reads are compared as strings, so the check holds whatever numeric type the cell
        // returns: the 300 set on the order comes back as "300".
        assertEquals("300", String.valueOf(column.getCellValue(null, row)));
        assertEquals("300", String.valueOf(column.getValue(row)));
    }

    @Test
    void aDuplicateRendersThroughItsOwnModelsNotTheOriginals() {
        QuantityColumn column = new QuantityColumn();
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        OrderRow row = new OrderRow(new Order(new Contract2(8322, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100"));

        QuantityColumn copy = (QuantityColumn) column.duplicate();

        assertNotSame(column.getModelFor(row), copy.getModelFor(row));
    }
}
