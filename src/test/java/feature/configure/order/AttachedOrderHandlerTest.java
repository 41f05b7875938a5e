/*
 * Tests the rule for a preset's attached orders. For comparing, filtering and copying it is placed
 * alone in a locked ProtectedItemList; for resolve and appliesTo it is called directly. preset()
 * turns the attached switch on for any auto stop other than NONE, so a NONE preset and a stop
 * preset differ in both fields.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import norrivio.attribs.holder.LimitPriceHolder;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.holder.SizeHolder;
import norrivio.attribs.holder.TIFHolder;
import pelbetec.AutoStop;
import trader.common.tag.Tags;

/** An order preset's attached orders: compared, resolved after an edit and copied like its other values. */
class AttachedOrderHandlerTest {

    /**
     * The same rule is placed in a list in the first test and called directly in the others.
     */
    private final OrderRule attached = new AttachedOrderHandler(Tags.ATTACHED_ORDER);

    private static OrderDefault preset(AutoStop stop) {
        OrderDefault d = new OrderDefault("STK", null, null);
        // The attached switch follows the stop mode, so presets with NONE also have attachments
        // off.
        d.getAttachedOrderData().setAttached(stop != AutoStop.NONE);
        d.getAttachedOrderData().setAutoStop(stop);
        return d;
    }

    @Test
    void presetsDifferWhenTheirAttachedOrdersDoAndCopyingMakesThemEqual() {
        ProtectedItemList rules = new ProtectedItemList();
        rules.add(attached);
        // The list is locked after its rule is added and before it compares or copies presets.
        rules.lock();
        OrderDefault stop = preset(AutoStop.AUTO_STOP_STOP), trail = preset(AutoStop.AUTO_TRAILING_STOP);
        assertTrue(rules.evaluate(stop, preset(AutoStop.AUTO_STOP_STOP), false));
        assertFalse(rules.evaluate(stop, trail, false));
        // The stop and trailing presets differ only in their attached orders, so filter reports
        // this one rule.
        assertEquals(1, rules.filter(stop, trail).size());

        rules.applyAll(stop, trail);
        assertSame(AutoStop.AUTO_STOP_STOP, trail.getAttachedOrderData().getAutoStop());
        // Besides the auto stop value, the target must end with its own attached data object,
        // distinct from the source's.
        assertNotSame(stop.getAttachedOrderData(), trail.getAttachedOrderData(), "a copy, not shared settings");
        assertTrue(rules.evaluate(stop, trail, false));
    }

    @Test
    void resolvingTellsWhetherAnEditKeptChangedOrRestoredTheAttachedOrders() {
        // Original NONE, current stop: the three edits below give 1 for the current value, 3 for
        // the original and 2 for the trailing stop.
        OrderDefault original = preset(AutoStop.NONE), current = preset(AutoStop.AUTO_STOP_STOP);
        assertEquals(1, attached.resolve(original, current, preset(AutoStop.AUTO_STOP_STOP)), "as current");
        assertEquals(3, attached.resolve(original, current, preset(AutoStop.NONE)), "back to the original");
        assertEquals(2, attached.resolve(original, current, preset(AutoStop.AUTO_TRAILING_STOP)), "a third value");
    }

    @Test
    void theOrderTypeAndPricesOfTheParentAffectAttachedOrders() {
        // Changes to the parent's order type, limit price or size count as changes to its attached
        // orders, while its time in force does not.
        assertTrue(attached.appliesTo(OrderTypeHolder.INSTANCE));
        assertTrue(attached.appliesTo(LimitPriceHolder.INSTANCE));
        assertTrue(attached.appliesTo(SizeHolder.INSTANCE));
        assertFalse(attached.appliesTo(TIFHolder.INSTANCE), "the time in force does not");
    }
}
