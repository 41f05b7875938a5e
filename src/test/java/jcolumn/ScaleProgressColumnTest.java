/*
 * Checks that ScaleProgressColumn shows how much of a scale order is unfilled, quantity minus
 * filled. That number appears on the scale order's row, on the row of a child order whose parent
 * it is, and in the tooltip. Plain orders, scale orders with an unset quantity and rows without an
 * order show null.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** The Scale Progress column of the orders page: how much of a scale order is still to fill, on the scale order and on its components. */
class ScaleProgressColumnTest {

    /**
     * Builds a SCALE-flagged order with the given size, with the filled amount passed in as a
     * Fraction.
     */
    private static Order scaleOrder(int quantity, long filled) {
        Order order = new Order(new Contract2(8410, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        order.setFlag(Order.Flag.SCALE, true);
        order.setQuantity(quantity);
        order.setFilled(new Fraction(filled));
        return order;
    }

    private static Object cell(ScaleProgressColumn column, OrderRow row) {
        return column.getCellValue(null, row); // as the orders table reads a cell
    }

    @Test
    void aScaleOrderAndItsComponentsShowTheUnfilledQuantity() {
        ScaleProgressColumn column = new ScaleProgressColumn();
        Order scale = scaleOrder(1000, 300);
        // 1000 ordered minus 300 filled leaves 700.
        assertEquals(700, cell(column, new OrderRow(scale)));
        Order component = new Order(new Contract2(8410, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        component.setQuantity(100);
        component.setParent(scale);
        // The component's own quantity of 100 is ignored, and its cell shows the parent's
        // remaining 700.
        assertEquals(700, cell(column, new OrderRow(component)));
        String tip = column.getToolTipText(null, new OrderRow(scale), null);
        assertNotNull(tip);
        assertTrue(tip.contains("700"), tip);
    }

    @Test
    void plainOrdersAndScaleOrdersWithoutSizeShowNothing() {
        ScaleProgressColumn column = new ScaleProgressColumn();
        Order plain = new Order(new Contract2(8411, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        plain.setQuantity(500);
        assertNull(cell(column, new OrderRow(plain)));
        assertNull(column.getToolTipText(null, new OrderRow(plain), null));
        Order unsized = new Order(new Contract2(8412, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        unsized.setFlag(Order.Flag.SCALE, true);
        unsized.setQuantity(Fraction.UNSET); // no size known yet
        assertNull(cell(column, new OrderRow(unsized)));
        assertNull(cell(column, new OrderRow()));
    }
}
