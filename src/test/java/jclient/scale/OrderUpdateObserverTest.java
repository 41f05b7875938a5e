package jclient.scale;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** The scale trader table: a total row per symbol and side, a row per scale order, refreshed as orders change. */
class OrderUpdateObserverTest {

    private static Order scaleOrder(int conid, String symbol, String exchange, long qty, double limit) {
        Order order = new Order(new Contract2(conid, symbol, ColumnFilter.STOCK, exchange, "USD"));
        order.setFlag(Order.Flag.SCALE, true);
        order.setSide('B');
        order.setQuantity(new Fraction(qty));
        order.setLimitPrice(limit);
        return order;
    }

    private static Object[] row(FinancialsPeriod model, int row) {
        Object[] values = new Object[model.getColumnCount()];
        for (int c = 0; c < values.length; c++) {
            values[c] = String.valueOf(model.getValueAt(row, c));
        }
        return values;
    }

    @Test
    void scaleOrdersShowWithTheirSymbolTotalAndFillsUpdateBoth() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScalePanel panel = new ScalePanel();
            FinancialsPeriod model = ScalePanel.getModel(panel);
            Order smart = scaleOrder(8314, "IBM", "SMART", 100, 10);
            Order plain = scaleOrder(8314, "IBM", "ISLAND", 70, 11);
            plain.setFlag(Order.Flag.SCALE, false);
            panel.onOrder(smart);
            panel.onOrder(scaleOrder(8314, "IBM", "NYSE", 50, 12));
            panel.onOrder(plain);
            assertEquals(3, model.getRowCount(), "one total row and the two scale orders");

            smart.setAveragePrice(9.5);
            smart.setFilled(new Fraction(40L));
            assertArrayEquals(new Object[] { "BUY Total (IBM)", "40", "150", "380.00", "1600.00", "1220.00", "NONE", "NONE" }, row(model, 0));
            assertArrayEquals(new Object[] { "BUY IBM", "40", "100", "380.00", "1000.00", "620.00", "LIMIT", "NONE" }, row(model, 1));
            assertArrayEquals(new Object[] { "BUY IBM", "0", "50", "0.00", "600.00", "600.00", "LIMIT", "NONE" }, row(model, 2));
        });
    }

    @Test
    void aChangeOnTheParentOrderIsPassedOnAsThatParentsOwnParent() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScalePanel panel = new ScalePanel();
            FinancialsPeriod model = ScalePanel.getModel(panel);
            Order root = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
            Order child = scaleOrder(8314, "IBM", "SMART", 100, 10);
            child.setParent(root);
            panel.onOrder(child);
            assertEquals(2, model.getRowCount());

            // a top-level parent has no parent to pass on: the table stays as it is
            root.fireChanged();
            assertEquals(2, model.getRowCount());

            Order block = scaleOrder(76792991, "TSLA", "SMART", 20, 200);
            root.setParent(block);
            root.fireChanged();
            assertEquals(4, model.getRowCount(), "the block order and its total are added");
            assertEquals("BUY Total (TSLA)", model.getValueAt(1, 0));
        });
    }
}
