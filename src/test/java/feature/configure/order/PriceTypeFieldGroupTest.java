/*
 * Exercises one price row of the attached order section and the static visibility test for its
 * parent price box. The first test writes a price type, offset and unit into a row on the event
 * thread and reads them back, including the row's id and the order-size fallback. The second walks
 * computeVisibility through its arguments, changing one at a time from a case that shows the box.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.PriceTypeQuantityUnit;
import jclient.PriceType;
import pelbetec.order.OrderRange;
import trader.common.tag.Tags;
import trader.order.Unit;

/** A price row of the attached order section: shows and reads a price type, offset and unit, and offers the parent price box only where it fits. */
class PriceTypeFieldGroupTest {

    @Test
    void shownPriceIsReadBackWithItsRowIndex() throws Exception {
        // Swing components are built and read only inside invokeAndWait, so they run on the event
        // thread. An assertion failing in the lambda is rethrown wrapped in
        // InvocationTargetException, so it still fails the test.
        SwingUtilities.invokeAndWait(() -> {
            AttachedOrderPanel section = new AttachedOrderPanel(null);
            // 4079 is passed in and checked later as the tag id of the state the row reads back.
            PriceTypeFieldGroup row = new PriceTypeFieldGroup(4079, Tags.STOP_PRICE, PriceType.ATTACHED_STOP_STOPLIMIT_VARIANTS, section);
            row.setState(new PriceTypeQuantityUnit(PriceType.LAST, 0.25, Unit.PERCENT));
            PriceTypeQuantityUnit read = row.getState();
            assertEquals(4079, read.getTagId());
            assertEquals(PriceType.LAST, read.getPriceType());
            assertEquals(0.25, read.getQuantity());
            assertEquals(Unit.PERCENT, read.getUnit());
            // The checked flag reads false here, while the price type, offset and unit round-trip
            // unchanged.
            assertFalse(read.isChecked(), "a row without the box never stores it checked");

            // The two-argument setState also passes an order size: with a zero quantity in SHARES,
            // the row reads back 300, the size given.
            row.setState(new PriceTypeQuantityUnit(PriceType.LAST, 0, Unit.SHARES), 300);
            assertEquals(300.0, row.getState().getQuantity(), "an unset share amount takes the order size");
        });
    }

    @Test
    void parentPriceBoxFitsOnlyParentRelativePricesWithTheExpectedSign() {
        PriceType parent = PriceType.PARENT_ORDER_PRICE;
        Unit rel = Unit.PARENT_RELATIVE;
        double none = Double.MAX_VALUE;
        // Baseline that shows the box: unlocked, parent order price, parent-relative unit, no
        // range, untagged, with Double.MAX_VALUE as the offset. Each false case that follows
        // changes one argument: the lock, the price type, the unit, or either excluded range.
        assertTrue(PriceTypeFieldGroup.computeVisibility(true, parent, rel, null, none, false, false, true));
        assertFalse(PriceTypeFieldGroup.computeVisibility(false, parent, rel, null, none, false, false, true), "locked");
        assertFalse(PriceTypeFieldGroup.computeVisibility(true, PriceType.LAST, rel, null, none, false, false, true));
        assertFalse(PriceTypeFieldGroup.computeVisibility(true, parent, Unit.AMOUNT, null, none, false, false, true));
        assertFalse(PriceTypeFieldGroup.computeVisibility(true, parent, rel, OrderRange.EXCLUDED_PRIMARY, none, false, false, true));
        assertFalse(PriceTypeFieldGroup.computeVisibility(true, parent, rel, OrderRange.EXCLUDED_SECONDARY, none, false, false, true));

        // With auto fill on, an offset of -0.5 hides the box for a positive-tagged row and shows
        // it for a negative-tagged row. With auto fill off, both outcomes flip. An offset of 0
        // still shows it for a positive tag, and an untagged row shows it for -0.5.
        assertFalse(PriceTypeFieldGroup.computeVisibility(true, parent, rel, null, -0.5, true, false, true), "positive tag, auto fill");
        assertTrue(PriceTypeFieldGroup.computeVisibility(true, parent, rel, null, -0.5, true, false, false));
        assertTrue(PriceTypeFieldGroup.computeVisibility(true, parent, rel, null, -0.5, false, true, true), "negative tag, auto fill");
        assertFalse(PriceTypeFieldGroup.computeVisibility(true, parent, rel, null, -0.5, false, true, false));
        assertTrue(PriceTypeFieldGroup.computeVisibility(true, parent, rel, null, 0, true, false, true));
        assertTrue(PriceTypeFieldGroup.computeVisibility(true, parent, rel, null, -0.5, false, false, true), "untagged rows take any sign");
    }
}
