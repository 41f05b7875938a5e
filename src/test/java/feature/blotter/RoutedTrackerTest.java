/*
 * Tests RoutedUnitTracker, which turns fills and tracked child orders into RoutedUnit entries per
 * parent order and announces them to listeners. The placed helper registers an order with the
 * client's order trackers, and fill pushes a fill through the client's fill service. The tracker
 * listens to both, and byText flattens the units it returns into destination-to-quantity-and-share
 * strings for comparison. Tests cover grouping by Aggregate, filtering by UnitType, shares for
 * removed and unknown orders, and child orders being added, removed and changed.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import feature.blotter.RoutedUnitTracker.Aggregate;
import feature.blotter.RoutedUnitTracker.UnitType;
import feature.destination.UnitField;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import talnozo.Fraction;
import talrenex.DataRow;

/** Routed fills of an order collected for its destination column: recorded, filtered by type, grouped by destination with their share of the order. */
class RoutedTrackerTest {

    private final ClientContext client = new ClientContext(null);
    /**
     * The tracker is taken for this test's client, whose order trackers and fill service the
     * helpers below feed.
     */
    private final RoutedUnitTracker routed = RoutedUnitTracker.of(client);
    private final List<String> heard = new ArrayList<>();
    private final RoutedUnitListener listener = new RoutedUnitListener() {
        public void unitAdded(RoutedUnit unit) { heard.add("+" + unit.getText(UnitField.UNIT)); }
        public void unitRemoved(RoutedUnit unit) { heard.add("-" + unit.getText(UnitField.UNIT)); }
    };

    /**
     * Each test adds the listener; removing it afterwards undoes that registration.
     */
    @AfterEach
    void detach() {
        routed.removeListener(listener);
    }

    /**
     * The contract id is offset by the order id so each placed order gets its own contract; adding
     * the order to the trackers is what gives it a known quantity for share percentages, as the
     * unknown-order test shows.
     */
    private Order placed(long id, int quantity) {
        Order order = new Order(new Contract2(8800 + (int) id, "RTT", ColumnFilter.STOCK, "SMART", "USD"));
        order.setOrderId(id);
        order.setQuantity(quantity);
        client.orderManager().trackers().add(order);
        return order;
    }

    private void fill(long orderId, String exchange, int quantity) {
        DataRow fill = new DataRow();
        fill.setOrderId((int) orderId);
        fill.setExchange(exchange);
        fill.setQuantity(new Fraction(quantity));
        client.services().fills().fireFill(fill, false);
    }

    /** Units as destination -> "quantity percent". */
    private static Map<String, String> byText(List<RoutedUnit> units) {
        // TreeMap keeps the keys sorted, and merge joins units sharing a destination, in list
        // order, with a comma, so two ARCA fills show as 250.0 25.0, 150.0 15.0.
        Map<String, String> map = new TreeMap<>();
        for (RoutedUnit u : units) {
            String key = u.getText(UnitField.UNIT);
            map.merge(key, u.getQuantity().toDouble() + " " + u.getPercent(), (a, b) -> a + ", " + b);
        }
        return map;
    }

    @Test
    void routedFillsAreKeptPerOrderAndGroupedByDestination() {
        routed.addListener(listener);
        Order parent = placed(501, 1000);
        Order other = placed(502, 10);
        fill(501, "ARCA", 250);
        fill(501, "ISLAND", 100);
        fill(501, "ARCA", 150);
        fill(501, "", 40);
        fill(502, "BATS", 5);
        // The fill with an empty exchange announces no unit, so five fills give four events.
        assertEquals(List.of("+ARCA", "+ISLAND", "+ARCA", "+BATS"), heard, "unrouted fills are no units");

        // Unaggregated, each fill is its own unit: 250 of 1000 is 25 percent and 150 is 15.
        assertEquals(Map.of("ARCA", "250.0 25.0, 150.0 15.0", "ISLAND", "100.0 10.0"), byText(routed.getUnits(parent, Aggregate.NONE)));
        // By destination the two ARCA fills add up: 400 of 1000 is 40 percent.
        assertEquals(Map.of("ARCA", "400.0 40.0", "ISLAND", "100.0 10.0"), byText(routed.getUnits(parent, Aggregate.DESTINATION)));
        // By type every fill falls under FILL: 250 plus 100 plus 150 is 500, half of the order.
        assertEquals(Map.of("FILL", "500.0 50.0"), byText(routed.getUnits(parent, Aggregate.TYPE)));
        // A null aggregate is accepted; 5 of the order's 10 is 50 percent.
        assertEquals(Map.of("BATS", "5.0 50.0"), byText(routed.getUnits(other, null)));
    }

    @Test
    void onlyUnitsOfTheAskedTypesAreGiven() {
        routed.addListener(listener);
        Order parent = placed(511, 200);
        fill(511, "ARCA", 20);
        fill(511, "IEX", 30);
        // Only fills were recorded, so asking for working or done orders alone gives nothing.
        assertTrue(routed.getUnits(parent, Aggregate.DESTINATION, UnitType.WORKING_ORDER).isEmpty());
        assertTrue(routed.getUnits(parent, Aggregate.NONE, UnitType.WORKING_ORDER, UnitType.DONE_ORDER).isEmpty());
        assertEquals(Map.of("ARCA", "20.0 10.0", "IEX", "30.0 15.0"), byText(routed.getUnits(parent, Aggregate.NONE, UnitType.FILL)));
        // Adding FILL to the types returns the fills: 20 of 200 is 10 percent and 30 is 15, each
        // destination filled once.
        assertEquals(Map.of("ARCA", "20.0 10.0", "IEX", "30.0 15.0"), byText(routed.getUnits(parent, Aggregate.DESTINATION, UnitType.WORKING_ORDER, UnitType.FILL)));
    }

    @Test
    void theShareIsReadFromFinishedOrdersAndUnknownWithoutAnOrder() {
        routed.addListener(listener);
        Order parent = placed(521, 400);
        fill(521, "ARCA", 100);
        // After removal the order's quantity is still known: 100 of 400 is 25 percent.
        client.orderManager().trackers().remove(parent);
        assertEquals(Map.of("ARCA", "100.0 25.0"), byText(routed.getUnits(parent, Aggregate.NONE)), "a removed order is still found");

        Order unknown = new Order(new Contract2(8899, "RTT", ColumnFilter.STOCK, "SMART", "USD"));
        unknown.setOrderId(529);
        fill(529, "ARCA", 10);
        fill(529, "ARCA", 20);
        // Order 529 was never placed, so its share is unknown and shows as Double.MAX_VALUE;
        // summed by destination it stays MAX_VALUE instead of adding up.
        double max = Double.MAX_VALUE;
        assertEquals(Map.of("ARCA", "10.0 " + max + ", 20.0 " + max), byText(routed.getUnits(unknown, Aggregate.NONE)));
        assertEquals(Map.of("ARCA", "30.0 " + max), byText(routed.getUnits(unknown, Aggregate.DESTINATION)), "unknown shares stay unknown");
    }

    @Test
    void trackedChildOrdersAreUnitsOfTheirParentUntilRemoved() {
        routed.addListener(listener);
        Order parent = placed(531, 900);
        Order child = new Order(new Contract2(8831, "RTT", ColumnFilter.STOCK, "SMART", "USD"));
        child.setOrderId(532);
        child.setQuantity(300);
        child.setDestination("ARCA");
        child.setParent(parent);
        // Adding a child of a tracked parent makes it a working-order unit of that parent,
        // announced at once.
        client.orderManager().trackers().add(child);
        assertEquals(List.of("+ARCA"), heard);
        assertEquals(Map.of("ARCA", "300.0 25.0"), byText(routed.getUnits(parent, Aggregate.NONE, UnitType.WORKING_ORDER)));

        client.orderManager().trackers().remove(child);
        assertEquals(List.of("+ARCA", "-ARCA"), heard, "a removed child is announced as removed");
        assertTrue(routed.getUnits(parent, Aggregate.NONE).isEmpty());

        client.orderManager().trackers().add(child);
        // Clearing the trackers drops the child's unit as removing it does.
        client.orderManager().trackers().clear();
        assertTrue(routed.getUnits(parent, Aggregate.NONE).isEmpty(), "clearing the orders drops tracked units");
    }

    @Test
    void aChangedChildOrderStaysAUnitOfItsParent() {
        routed.addListener(listener);
        Order parent = placed(541, 900);
        Order child = new Order(new Contract2(8841, "RTT", ColumnFilter.STOCK, "SMART", "USD"));
        child.setOrderId(542);
        child.setDestination("ARCA");
        child.setParent(parent);
        client.orderManager().trackers().add(child);
        // Changing the quantity of a tracked child announces its unit again with the same
        // destination.
        child.setQuantity(300);
        assertEquals("+ARCA", heard.get(heard.size() - 1), "a changed child is announced again");
    }
}
