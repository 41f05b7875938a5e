/*
 * Builds bond order rows and a quantity column, and checks that the column hands bond rows to the
 * face value model. The face amount must read back unchanged through getValue and getDisplayValue,
 * and a typed amount must replace it. An amount below one is raised to one.
 */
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

/** The quantity cell of a bond order works through the face value model: it shows the face amount and takes a typed one. */
class FaceValueColumnModelTest {

    /**
     * Each test passes its own conid, so the two bonds are separate contracts.
     */
    private static OrderRow bond(int conid, int size) {
        Order order = new Order(new Contract2(conid, "T 4", ColumnFilter.BOND, "SMART", "USD"), "U100");
        order.setQuantity(size);
        return new OrderRow(order);
    }

    private static QuantityColumn column() {
        QuantityColumn column = new QuantityColumn() { }; // its constructor is protected; nothing is overridden
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        return column;
    }

    @Test
    void aBondOrdersCellShowsAndTakesTheFaceAmount() {
        QuantityColumn column = column();
        OrderRow row = bond(83_151, 25_000);
        assertTrue(column.getModelFor(row) instanceof FaceValueColumnModel);
        assertEquals("25000", String.valueOf(column.getValue(row)));
        assertEquals("25000", String.valueOf(column.getDisplayValue(row)));
        // The table argument is null; the typed text goes through the model the column picked for
        // the row.
        column.setValue(null, row, "40000");
        assertEquals("40000", String.valueOf(column.getValue(row)));
    }

    @Test
    void anAmountBelowWhatCanBeSentIsRaisedToTheSmallestOrder() {
        QuantityColumn column = column();
        OrderRow row = bond(83_152, 25_000);
        // -5 can't be sent, so the stored amount becomes 1, the smallest order.
        column.setValue(null, row, "-5");
        assertEquals("1", String.valueOf(column.getValue(row)));
    }
}
