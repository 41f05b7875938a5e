package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.FixFieldReader;

/** Matching orders of a combo read from a message: each entry's key and its one or two legs. */
class ComboMatchingOrderTest {

    private static String legs(ComboMatchingOrder order) {
        StringBuilder b = new StringBuilder(order.getName());
        for (ComboLegEntry leg : order.getLegs()) {
            b.append(' ').append(leg.getConid()).append('x').append(leg.getQuantity());
        }
        return b.toString();
    }

    @Test
    void eachEntryGivesAnOrderWithOneOrTwoLegs() {
        FixFieldReader message = FixFieldReader.parse("6864=4\u00016865=K1::101:5:202:-5\u00016865=K2::303:0\u00016865=K3::404:7:505:1:606:9\u00016865=K4::707:-3\u0001");
        List<ComboMatchingOrder> orders = ComboMatchingOrder.parse(message);
        assertEquals(4, orders.size());
        assertEquals("K1 101x5 202x-5", legs(orders.get(0)));
        assertEquals("K2 303x0", legs(orders.get(1)));
        assertEquals("K3 404x7 505x1", legs(orders.get(2))); // a third leg is not read
        assertEquals(-5, orders.get(0).findLeg(202).getQuantity());
        assertNull(orders.get(0).findLeg(303));
        assertTrue(orders.get(0).hasFilledLeg());
        assertFalse(orders.get(1).hasFilledLeg());
        assertTrue(orders.get(3).hasFilledLeg()); // a sold leg is filled too
    }

    @Test
    void noCountMeansNoMatchingOrders() {
        assertNull(ComboMatchingOrder.parse(FixFieldReader.parse("6865=K1::101:5\u0001")));
        assertNull(ComboMatchingOrder.parse(FixFieldReader.parse("6864=0\u00016865=K1::101:5\u0001")));
    }
}
