/*
 * Exercises how OrderAttributeManager moves a good-till date between GoodTilDate fields and the
 * order. A date set on one field and stored with updateAttribute is read back into a new field by
 * applyAttribute. Any value that is not a CalendarDate empties the field.
 */
package feature.details.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jutils.CalendarDate;
import norrivio.attribs.GoodTilDate;

/** An order ticket's date fields, such as good-till date: edited, stored on the order and read back. */
class DateTimeAccessorTest {

    private final Order order = new Order(new Contract2(5, "IBM", null, "SMART", "USD"));
    private final OrderAttributeManager manager = new OrderAttributeManager(order);

    @Test
    void aGoodTillDateIsStoredOnTheOrderAndShownInAFreshField() {
        CalendarDate expiry = new CalendarDate(1_900_000_000_000L);
        GoodTilDate edited = new GoodTilDate();
        manager.setAttributeValue(edited, expiry);
        // applyAttribute on a different, fresh field must return the date set here, so the value
        // travels through the manager and not through the field object.
        manager.updateAttribute(edited);

        GoodTilDate shown = new GoodTilDate();
        manager.applyAttribute(shown);
        assertEquals(expiry, shown.getDate());
        assertEquals(expiry, OrderAttributeManager.getAttributeValue(shown));
        assertSame(CalendarDate.class, OrderAttributeManager.getAttributeType(shown));
    }

    @Test
    void anythingButADateClearsTheField() {
        GoodTilDate field = new GoodTilDate(new CalendarDate(1_900_000_000_000L));
        // A String is not accepted even when it looks like a date: the field goes to null rather
        // than keeping its old date.
        manager.setAttributeValue(field, "2030-01-01");
        assertNull(field.getDate(), "text is not a date");
        field.setDate(new CalendarDate(1_900_000_000_000L));
        // null clears the field in the same way as the wrong type did.
        manager.setAttributeValue(field, null);
        assertNull(field.getDate());
    }
}
