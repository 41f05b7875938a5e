/*
 * Tests how RoutedTracker keeps its registered RoutedUnitListeners and its subscription to fills.
 * Each listener records its name, a sign and the unit's destination in the shared heard list, and
 * fill fires a fill through the client's fill service, so heard shows which clients were told of
 * each unit. The first test registers one client twice and checks that it is told once. The second
 * removes the last client and checks that later fills and tracked child orders no longer reach the
 * tracker.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.blotter.RoutedUnitTracker.Aggregate;
import feature.destination.UnitField;
import java.util.ArrayList;
import java.util.List;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import org.junit.jupiter.api.Test;
import talnozo.Fraction;
import talrenex.DataRow;

/** The routed tracker's client list: each client told once, and the last one leaving detaches the tracker. */
class RoutedTrackerClientsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own client and heard
     * list.
     */
    private final ClientContext client = new ClientContext(null);
    private final List<String> heard = new ArrayList<>();

    private RoutedUnitListener listener(String name) {
        return new RoutedUnitListener() {
            public void unitAdded(RoutedUnit unit) { heard.add(name + "+" + unit.getText(UnitField.UNIT)); }
            public void unitRemoved(RoutedUnit unit) { heard.add(name + "-" + unit.getText(UnitField.UNIT)); }
        };
    }

    /**
     * The long id is narrowed to int for DataRow; the test ids used here fit.
     */
    private void fill(long orderId, String exchange) {
        DataRow fill = new DataRow();
        fill.setOrderId((int) orderId);
        fill.setExchange(exchange);
        fill.setQuantity(new Fraction(10));
        client.services().fills().fireFill(fill, false);
    }

    @Test
    void everyClientHearsAFillOnceUntilItLeaves() {
        RoutedTracker tracker = new RoutedTracker(client);
        RoutedUnitListener a = listener("a");
        RoutedUnitListener b = listener("b");
        tracker.registerClient(a);
        // Registering a twice still yields a single a+ARCA below, so a duplicate registration is
        // ignored.
        tracker.registerClient(a);
        tracker.registerClient(b);
        fill(601, "ARCA");
        assertEquals(List.of("a+ARCA", "b+ARCA"), heard);
        tracker.unregisterClient(a);
        fill(601, "IEX");
        assertEquals(List.of("a+ARCA", "b+ARCA", "b+IEX"), heard);
        tracker.unregisterClient(b);
    }

    @Test
    void lastClientLeavingStopsRecording() {
        RoutedTracker tracker = new RoutedTracker(client);
        RoutedUnitListener a = listener("a");
        tracker.registerClient(a);
        // Removing a listener that was never registered leaves a in place, as the a+ARCA entry
        // shows.
        tracker.unregisterClient(listener("stranger"));
        fill(611, "ARCA");
        tracker.unregisterClient(a);
        // After the last client leaves, this IEX fill is neither heard nor recorded.
        fill(611, "IEX");
        Order order = new Order(new Contract2(8611, "RTC", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderId(611);
        assertEquals(List.of("a+ARCA"), heard);
        // Order 611 holds only the ARCA unit recorded while a was registered.
        assertEquals(1, RoutedTracker.units(tracker, order, Aggregate.NONE, new RoutedUnitTracker.UnitType[0]).size());
        Order child = new Order(new Contract2(8612, "RTC", ColumnFilter.STOCK, "SMART", "USD"));
        child.setOrderId(612);
        child.setParent(order);
        client.orderManager().trackers().add(child);
        // A child of order 611 added after the tracker lost its clients is not picked up.
        assertTrue(RoutedTracker.trackedUnits(tracker).isEmpty(), "order trackers are no longer followed");
    }
}
