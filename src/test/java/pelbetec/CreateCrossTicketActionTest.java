/*
 * Tests CreateCrossTicketAction against blotter selection groups. isEnabled stays true with
 * nothing selected but turns false for a row that is not an order, for an order without the OMS
 * flag, and for an OMS order that was never opened. isApplicable holds only for the blotter
 * context, and running the action on a bare panel throws ActionException.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

/** The blotter's "create cross ticket" action: offered in the blotter, only for selections of crossable OMS orders. */
class CreateCrossTicketActionTest {

    private static SelectionGroup blotter(Object... targets) {
        HotkeySelection2[] rows = new HotkeySelection2[targets.length];
        for (int i = 0; i < targets.length; i++) rows[i] = new HotkeySelection2<>(targets[i], null, null);
        // Blotter groups carry null as their third argument, unlike the trading page groups in
        // other tests.
        return new SelectionGroup(rows, Context.BLOTTER, null);
    }

    @Test
    void disabledUnlessEverySelectedRowIsACrossableOmsOrder() {
        CreateCrossTicketAction action = new CreateCrossTicketAction();
        Contract2 ibm = new Contract2(8, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Order plain = new Order(ibm);
        Order oms = new Order(ibm);
        // The OMS flag is set, but the order is never opened, so the order is still refused.
        oms.setFlag(Order.Flag.OMS, true);

        assertTrue(action.isEnabled(blotter()), "nothing selected keeps the action enabled");
        assertFalse(action.isEnabled(blotter("not an order")));
        assertFalse(action.isEnabled(blotter(plain)), "a non-OMS order cannot be crossed");
        assertFalse(action.isEnabled(blotter(oms)), "an OMS order that is not open cannot be crossed");
    }

    @Test
    void offeredOnlyInTheBlotterAndNeedsASelectionToRun() {
        CreateCrossTicketAction action = new CreateCrossTicketAction();
        assertTrue(action.isApplicable(blotter()));
        // A group in the trading page context is not applicable even with no selections at all.
        assertFalse(action.isApplicable(new SelectionGroup(null, Context.TRADING_PAGE, null)));
        // A panel outside any window gives the action nothing to act on, and it throws instead of
        // doing nothing.
        assertThrows(ActionException.class, () -> action.execute((jclient.ClientContext) null, new JPanel()));
    }
}
