/*
 * Tests the check box columns for order flags on an order and its row, made fresh for each test
 * because JUnit creates a new instance per test method. hold() sets a flag's value and adds it to
 * the order's attributes, and each column's isSet reads it back. A flag held with false counts as
 * unticked. The second test turns the price improvement category off, then ticks and clears the
 * favour column through setValue, waiting on the task queue before it checks the selector.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.selector.*;
import jclient.*;
import jfix.ColumnFilter;
import norrivio.BooleanAttribute;
import norrivio.attribs.*;

/** The check box columns of order flags: what they show from an order's attributes, and ticking one (whose feature may be off). */
class BooleanAttributeColumnTest {

    private final Order order = new Order(new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
    private final OrderRow row = new OrderRow(order);

    private void hold(BooleanAttribute attribute, boolean value) {
        // The value is set before the attribute is added, so the order holds the flag already in
        // the wanted state.
        attribute.setValue(value);
        order.getAttributes().add(attribute);
    }

    @Test
    void boxIsTickedWhenTheOrderHoldsTheFlag() {
        SweepToFillColumn sweep = new SweepToFillColumn();
        assertFalse(sweep.isSet(row));
        assertFalse(sweep.isSet(new OrderRow())); // no order
        hold(new SweepToFill(), true);
        assertTrue(sweep.isSet(row));
        hold(new Hidden(), false); // held but off
        assertFalse(HiddenColumn.isHiddenRow(row));
        hold(new Hidden(), true);
        assertTrue(new HiddenColumn().isSet(row));
        CreateOmsTicketColumn oms = new CreateOmsTicketColumn();
        assertFalse(oms.isSet(row));
        hold(new CreateOmsTicket(), true);
        assertTrue(oms.isSet(row));
        assertFalse(oms.isEditable(null, row)); // not an order with an OMS ticket
    }

    @Test
    void tickingAFlagWhoseFeatureIsOffSwitchesTheFeatureOn() throws Exception {
        // The selector comes from the shared ClientContext, so the category is first switched off
        // to start from a known state.
        NodeSelector selector = ClientContext.instance().getSelector();
        selector.setEnabled(SelectorCategory.PRICE_IMPROVEMENT, false);
        FavorPriceImprovementsColumn favor = new FavorPriceImprovementsColumn();
        // Setting FALSE must leave the category off. Only a TRUE tick is expected to switch it on.
        favor.setValue(null, row, Boolean.FALSE);
        idle();
        assertFalse(selector.isEnabled(SelectorCategory.PRICE_IMPROVEMENT));
        favor.setValue(null, row, Boolean.TRUE);
        idle();
        assertTrue(selector.isEnabled(SelectorCategory.PRICE_IMPROVEMENT));
        assertTrue(favor.isSet(row), "the ticked flag is held by the order");
        // Clearing is checked on the row at once, without waiting for the queue.
        favor.setValue(null, row, Boolean.FALSE);
        assertFalse(favor.isSet(row));
    }

    private static void idle() throws InterruptedException {
        // Polls every 10 ms and gives up after 100 tries, about one second, without failing if the
        // queue is still busy.
        for (int i = 0; i < 100 && AppContext.getTaskQueue().isBusy(); i++) Thread.sleep(10);
    }
}
