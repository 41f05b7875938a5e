/*
 * Checks how OrderAttributeManager and AttributeHelper move algo parameter values between an order
 * and the parameters shown on its ticket. applyAttribute reads the value from the order into a
 * shown parameter, setAttributeValue edits only the shown one, and updateAttribute writes it back
 * as a separate object and marks the order modified. AttributeHelper refuses values of the wrong
 * type.
 */
package feature.details.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jutils.CalendarDate;
import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeContent;
import syvivio.IbTypes;

/** An order ticket's algo parameters: read from the order, edited, and written back once confirmed. */
class AlgoAccessorTest {

    private final Contract2 contract = new Contract2(5, "IBM", null, "SMART", "USD");
    private final Order order = new Order(contract);
    /**
     * The manager reads from and writes to this order.
     */
    private final OrderAttributeManager manager = new OrderAttributeManager(order);

    private static AlgoAttribute param(String name, Object value) {
        return new AlgoAttribute(new AlgoAttributeContent(name), 9000, value, null);
    }

    @Test
    void anEditedParameterReachesTheOrderOnlyWhenStored() {
        // The contract's types include ALGO, so the order takes algo parameters.
        contract.setIbTypes(new IbTypes("LMT,ALGO"));
        order.getAlgoAttributes().put(param("maxPctVol", "0.1"));
        AlgoAttribute shown = param("maxPctVol", null);
        // Copies the order's value, "0.1", into the shown parameter; the two are matched by name.
        manager.applyAttribute(shown);
        assertEquals("0.1", shown.getValue());

        manager.setAttributeValue(shown, "0.2");
        assertEquals("0.1", order.getAlgoAttributes().get(shown).getValue(), "an edit alone leaves the order as it was");
        // Only now does the order get the new value, as a copy held apart from the shown
        // parameter.
        manager.updateAttribute(shown);
        assertEquals("0.2", order.getAlgoAttributes().get(shown).getValue());
        assertNotSame(shown, order.getAlgoAttributes().get(shown));
        assertTrue(order.isModified());
    }

    @Test
    void readingAParameterTheOrderLacksClearsItAndAddsNothing() {
        // The order holds no startTime, so reading it sets the shown value to null.
        AlgoAttribute shown = param("startTime", "09:30");
        manager.applyAttribute(shown);
        assertNull(shown.getValue());
        assertNull(order.getAlgoAttributes().get(shown), "reading does not add the parameter to the order");
    }

    @Test
    void valuesOfAnotherTypeThanTheParameterAreRefused() {
        // Built from a parameter with no value; below it refuses an Integer for a text parameter,
        // takes a CalendarDate, and takes null.
        AttributeHelper accessor = AttributeHelper.forAttribute(param("x", null));
        AlgoAttribute text = param("text", "a");
        accessor.setValue(text, 5);
        assertEquals("a", text.getValue(), "a number is not taken for a text parameter");
        CalendarDate date = CalendarDate.parse("20250102");
        accessor.setValue(text, date);
        assertSame(date, text.getValue(), "text parameters take dates");
        accessor.setValue(text, null);
        assertNull(text.getValue());
    }
}
