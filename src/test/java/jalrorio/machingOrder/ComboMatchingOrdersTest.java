package jalrorio.machingOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixFieldReader;
import jfix.ProxyMessage;
import talrenex.ComboMatchingOrder;
import talrenex.FixMessage;

/** The matching orders of a combo: open rows, child orders attached by segment and conid, quantities. */
class ComboMatchingOrdersTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private final Contract2 first = new Contract2(11, "IBM", ColumnFilter.OPT, "SMART", "USD");
    private final Contract2 second = new Contract2(12, "IBM", ColumnFilter.OPT, "SMART", "USD");
    private final Order combo = comboOrder();
    private final ComboMatchingOrders orders = new ComboMatchingOrders(combo);

    private Order comboOrder() {
        Contract2 c = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");
        c.setLegs(List.of(first, second));
        ComboDefinition def = new ComboDefinition();
        def.addLeg(new ComboLeg(first, 2, ComboLeg.BUY));
        def.addLeg(new ComboLeg(second, 1, ComboLeg.SELL));
        c.setComboDefinition(def);
        Order o = new Order(c);
        o.setOrderId(500);
        o.setQuantity(5);
        return o;
    }

    /** Matching orders as the server reports them: "name::conid:qty:conid:qty". */
    private static ComboMatchingOrder matching(String name, int q1, int q2) {
        FixFieldReader reader = new FixFieldReader();
        reader.put(6864, "1");
        reader.put(6865, name + "::11:" + q1 + ":12:" + q2);
        return ComboMatchingOrder.parse(reader).get(0);
    }

    @Test
    void onlyFilledMatchingOrdersBecomeRowsInNameOrder() {
        int[] changes = new int[1];
        orders.addListener(new ComboListener() {
            @Override public void onChanged() { changes[0]++; }
            @Override public void refresh() { }
        });
        ComboMatchingOrder b = matching("B", 4, 0), empty = matching("A", 0, 0), c = matching("C", 0, -1);
        orders.addLegs(List.of(c, empty, b));

        assertEquals(1, changes[0], "one notice per batch");
        assertEquals(List.of(b, c), List.copyOf(orders.rows()));
        assertSame(b, orders.findLeg(0));
        assertSame(c, orders.findLeg(1));
        assertNull(orders.findLeg(2));
        assertNull(orders.findLeg(-1));
        assertTrue(orders.hasOpenLeg());
    }

    @Test
    void childOrderWaitingForItsSegmentIsAttachedByConidAndCancelZeroesItsLeg() {
        Order child = new Order(second);
        child.setParent(combo);
        child.setSegmentName("S1");
        orders.onOrderAdded(child, false);
        Order stranger = new Order(second);
        stranger.setSegmentName("S1");
        orders.onOrderAdded(stranger, false);

        ComboMatchingOrder m = matching("S1", 4, -3);
        orders.addLegs(List.of(m));
        assertNull(m.getLeg(11).getOrder());
        assertSame(child, m.getLeg(12).getOrder());
        assertTrue(orders.hasActiveOrders());

        orders.cancelMatchingLeg(child);
        assertEquals(0, m.getLeg(12).getQuantity());
        assertEquals(4, m.getLeg(11).getQuantity());
    }

    @Test
    void aFillThatClosesTheLastOpenLegDropsItsRow() {
        ComboMatchingOrder a = matching("A", 4, 0), b = matching("B", 2, 0);
        orders.addLegs(List.of(a, b));
        orders.updateFromReport(new FixMessage(new ProxyMessage("17=E1\u00016008=11\u000138=4"), false), "A");
        assertEquals(0, a.getLeg(11).getQuantity());
        assertEquals(List.of(b), List.copyOf(orders.rows()));
        assertSame(b, orders.findLeg(0));
    }

    @Test
    void aCancelThatClosesTheLastOpenLegDropsItsRow() {
        ComboMatchingOrder a = matching("A", 4, 0), b = matching("B", 2, 0);
        orders.addLegs(List.of(a, b));
        Order child = new Order(first);
        child.setParent(combo);
        child.setSegmentName("A");
        orders.onOrderAdded(child, false);
        orders.cancelMatchingLeg(child);
        assertEquals(List.of(b), List.copyOf(orders.rows()));
        assertSame(b, orders.findLeg(0));
    }

    @Test
    void quantitiesFollowTheLegRatios() {
        // Leg 1 open 5 at ratio 2 needs 3 combos; leg 2 open -1 at ratio 1 needs 1.
        orders.addLegs(List.of(matching("A", 5, -1), matching("B", 0, 2)));
        assertEquals(3, orders.legRatioMultiple(orders.findLeg(0)));
        assertEquals(2, orders.legRatioMultiple(orders.findLeg(1)));
        assertEquals(5, orders.getTotalQuantity(0));
        assertEquals(1, orders.getTotalQuantity(1));
        // 5 combos * 2 + (3 + 2) * 2 - 5 open on the leg.
        assertEquals(15, orders.getUnmatchedQuantity(0));
        // 5 * 1 + (3 + 2) * 1 - 1 - 2.
        assertEquals(7, orders.getUnmatchedQuantity(1));
    }
}
