/*
 * Checks that the clearing row of an order ticket keeps the chosen Clearing, and that
 * updateAttribute stores it on the order. After that the order is marked modified and its
 * listeners are notified. OrderAttributeManager reads the row's value and type, and any value that
 * is not a Clearing sets the row back to ClearingAttrib.DEFAULT.
 */
package feature.details.common;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;

/** The clearing row of an order ticket: the chosen clearing is stored on the order, which then tells its listeners. */
class ClearingAccessorTest {

    private final Order order = new Order(new Contract2(5, "IBM", null, "SMART", "USD"));
    private final OrderAttributeManager manager = new OrderAttributeManager(order);

    @Test
    void aChosenClearingIsStoredOnTheOrderAndTheOrderIsMarkedChanged() {
        List<Clearing> seen = new ArrayList<>();
        // Records the order's clearing at the moment each listener call arrives.
        order.addListener(o -> seen.add(o.getAttributes().getClearing()));
        Clearing away = Clearing.getOrCreate("FIRM1", "Away");
        ClearingAttrib row = new ClearingAttrib();
        // Changes only the row; the order is untouched until updateAttribute.
        manager.setAttributeValue(row, away);
        assertSame(away, OrderAttributeManager.getAttributeValue(row));
        assertSame(Clearing.class, OrderAttributeManager.getAttributeType(row));

        manager.updateAttribute(row);
        assertSame(away, order.getAttributes().getClearing());
        assertTrue(order.isModified());
        assertFalse(seen.isEmpty());
        assertSame(away, seen.get(0), "listeners see the new clearing already stored");
    }

    @Test
    void aValueThatIsNoClearingFallsBackToTheHouse() {
        ClearingAttrib row = new ClearingAttrib();
        // A real clearing is set first, so the fallback below can be told apart from a row that
        // was never set.
        manager.setAttributeValue(row, Clearing.getOrCreate("FIRM2", "Away"));
        // A plain string is not a Clearing, so the row falls back to ClearingAttrib.DEFAULT.
        manager.setAttributeValue(row, "FIRM2");
        assertSame(ClearingAttrib.DEFAULT, row.getClearing());
        manager.setAttributeValue(row, Clearing.getOrCreate("FIRM2", "Away"));
        // Null falls back to DEFAULT too, rather than leaving the row empty.
        manager.setAttributeValue(row, null);
        assertSame(ClearingAttrib.DEFAULT, row.getClearing());
    }
}
