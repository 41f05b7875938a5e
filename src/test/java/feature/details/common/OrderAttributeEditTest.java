/*
 * Covers the round trip of order attributes through OrderAttributeManager. setAttributeValue puts
 * a value on an attribute object. updateAttribute stores it on the order and notifies the order's
 * listeners while isUpdating is true. applyAttribute then reads it back into another attribute
 * object. The tests also check that an unchanged value fires nothing, that AttributeHelper.create
 * gives an attribute without a value, and that wrong-typed input sets each kind's unset value.
 */
package feature.details.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.FixOpenClose;
import jfix.FixOrderState;
import norrivio.attribs.AllOrNone;
import norrivio.attribs.CancelParentOrderId;
import norrivio.attribs.CrossOpenClose;
import norrivio.attribs.Delta;
import norrivio.attribs.MinCompeteSize;

/** An order ticket's attribute edits: stored on the order through the per-kind accessors, fired, and read back. */
class OrderAttributeEditTest {

    private final Order order = new Order(new Contract2(5, "IBM", null, "SMART", "USD"));
    private final OrderAttributeManager manager = new OrderAttributeManager(order);

    @Test
    void aChangedAttributeIsStoredOnTheOrderAndFiredOnce() {
        List<Boolean> events = new ArrayList<>();
        // The listener records isUpdating at the moment each event fires, so the last entry shows
        // whether the change arrived from inside updateAttribute.
        order.addListener(o -> events.add(OrderAttributeManager.isUpdating(manager)));
        MinCompeteSize size = new MinCompeteSize();
        manager.setAttributeValue(size, 7);
        manager.updateAttribute(size);

        MinCompeteSize shown = new MinCompeteSize();
        manager.applyAttribute(shown);
        assertEquals(7, shown.getValue());
        assertEquals(Boolean.TRUE, events.get(events.size() - 1), "the change is fired while updating");
        // Once updateAttribute has returned, the updating flag is off again.
        assertFalse(OrderAttributeManager.isUpdating(manager));
        int fired = events.size();
        // Storing the same 7 a second time must add no event to the list.
        manager.updateAttribute(size);
        assertEquals(fired, events.size(), "the same value again changes nothing");
    }

    @Test
    void aChangeOnAWorkingOrderIsNotHeldAndAFreshAttributeStartsUnset() {
        // The order is put in state NEW before the edit, and the test then checks that storing the
        // flag does not leave the order held.
        order.setState(FixOrderState.NEW);
        AllOrNone aon = new AllOrNone();
        aon.setValue(true);
        manager.updateAttribute(aon);
        assertTrue(aon.getBoolean(order));
        assertFalse(order.isHeld());

        AllOrNone copy = (AllOrNone) AttributeHelper.create(aon);
        assertFalse(copy.getValue(), "a copy for a detail row takes no value");
    }

    @Test
    void valuesOfTheWrongTypeSetTheUnsetValue() {
        Delta delta = new Delta();
        manager.setAttributeValue(delta, 0.5);
        assertEquals(0.5, OrderAttributeManager.getAttributeValue(delta));
        // Delta takes a Double, so the Integer 1 counts as the wrong type and gives
        // Double.MAX_VALUE; a Long likewise gives MinCompeteSize Integer.MAX_VALUE.
        manager.setAttributeValue(delta, 1);
        assertEquals(Double.MAX_VALUE, delta.getValue());
        MinCompeteSize size = new MinCompeteSize();
        manager.setAttributeValue(size, 3L);
        assertEquals(Integer.MAX_VALUE, size.getValue());
        AllOrNone aon = new AllOrNone();
        aon.setValue(true);
        // null for a boolean attribute gives false, and a StringBuilder is not taken as an id even
        // though it holds text, so the id becomes null.
        manager.setAttributeValue(aon, null);
        assertFalse(aon.getValue());
        CancelParentOrderId id = new CancelParentOrderId();
        manager.setAttributeValue(id, new StringBuilder("12"));
        assertNull(id.getValue());
        CrossOpenClose openClose = new CrossOpenClose();
        manager.setAttributeValue(openClose, FixOpenClose.CLOSE);
        assertSame(FixOpenClose.CLOSE, openClose.getValue());
        manager.setAttributeValue(openClose, "C");
        assertSame(FixOpenClose.AUTO, openClose.getValue(), "a non-enum value resets to the default");
    }
}
