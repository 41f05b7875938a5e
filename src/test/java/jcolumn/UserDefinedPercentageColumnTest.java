/*
 * Sets a BasketOrder's percent through onSetValue and reads it back. Typed text is read as a
 * percent and stored divided by 100, and extractValue multiplies it back. Unreadable text resets
 * the stored value to 1.0, the whole basket. Rows without a basket order show "N/A".
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import tordenex.BasketOrder;

/** The percent a basket order takes of its basket: typed as a percent, kept as a fraction, shown only for basket orders. */
class UserDefinedPercentageColumnTest {

    private static final Contract2 STOCK = new Contract2(9900, "AAA", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void typedPercentIsKeptAsAFractionAndShownBack() {
        UserDefinedPercentageColumn column = new UserDefinedPercentageColumn();
        BasketOrder order = new BasketOrder(STOCK);
        OrderRow row = new OrderRow(order);
        column.onSetValue(null, row, " 25 ");
        // " 25 " with spaces is accepted: 25 / 100 = 0.25.
        assertEquals(0.25, order.getPercent(), 1e-12);
        assertEquals(25.0, (Double) column.extractValue(row), 1e-9);
        column.onSetValue(null, row, "12.5");
        // 12.5 / 100 = 0.125.
        assertEquals(0.125, order.getPercent(), 1e-12);
    }

    @Test
    void unreadablePercentMeansTheWholeAndOtherOrdersAreLeftAlone() {
        UserDefinedPercentageColumn column = new UserDefinedPercentageColumn();
        BasketOrder order = new BasketOrder(STOCK);
        // Starting from 0.4 shows that bad text replaces the stored value with 1.0 instead of
        // leaving it.
        order.setPercent(0.4);
        OrderRow row = new OrderRow(order);
        column.onSetValue(null, row, "abc");
        assertEquals(1.0, order.getPercent(), 1e-12);

        OrderRow plain = new OrderRow(new Order(STOCK));
        column.onSetValue(null, plain, "30"); // not a basket order: nothing to set
        assertEquals("N/A", column.extractValue(plain));
        assertEquals("N/A", column.extractValue(new OrderRow()));
    }
}
