/*
 * Switches on fractional trading in the shared ClientContext and builds a cash order with a size
 * increment of one hundredth. It also builds a size combo with a cash quantity popup. The text
 * "2.5" then goes through TotalQuantityColumn.applyQuantity, and the test checks that the order
 * size keeps the fraction.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jcolumn.model.ComboChoice;
import jutils.Quantity;
import talnozo.Fraction;
import veldaren.FormattedSizeCombo;
import veldaren.table.CashQuantityPopup;

/** Entering a size in the total quantity column. */
class TotalQuantityColumnTest {

    @Test
    void aFractionalSizeIsKeptWithFractionalTrading() throws Exception {
        ClientContext context = ClientContext.getInstance();
        // The previous flag is saved so the finally block can restore it for other tests that use
        // the same singleton.
        boolean wasFractional = ClientContext.isFractionalTrading();
        context.setFractionalTrading(true);
        try {
            Order order = new Order(new Contract2(12087792, "EUR", ColumnFilter.CASH, "IDEALPRO", "USD"), "U100");
            // With a step of 1/100, 2.5 is a whole number of steps (250).
            order.setSizeIncrement(new Fraction(1, 100));
            FormattedSizeCombo<ComboChoice> combo = new FormattedSizeCombo<>();
            combo.cashQuantityPopup(new CashQuantityPopup<>(combo.hotListContainer(), order, null, combo, Quantity.ONE, null));
            // Any warning passed to the callback fails the test, so the size must be accepted
            // silently.
            new TotalQuantityColumn().applyQuantity(new OrderRow(order), order, "2.5", combo, warning -> fail(warning));
            assertEquals(2.5, order.getSize().toDouble());
        } finally {
            context.setFractionalTrading(wasFractional);
        }
    }
}
