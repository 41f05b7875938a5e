/*
 * Tests order filters: an id filter over listed order ids, an AND filter that combines two
 * filters, and the parent lookup that lets an algo child match through its parent order. All
 * orders share one IBM contract and differ only by account.
 */
package trader.common.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;

/** Order filters: by order id, joined with AND, and algo children through their parent. */
class OrderFilterTest {

    private static Order order(String account) {
        return new Order(new Contract2(8314, "IBM", null, "SMART", "USD"), account);
    }

    /** Takes the orders of account U1 and the algo children of its orders. */
    private static final OrderFilter2 U1 = new OrderFilter2() {
        @Override
        public boolean matchesAll() {
            return false;
        }

        @Override
        public boolean matches(Order order) {
            return "U1".equals(order.getAccount()) || matchesParent(order);
        }
    };

    @Test
    void idFilterAndAndFilterTakeTheListedOrdersOfBothSides() {
        Order a = order("U1");
        Order b = order("U2");
        // The ids are listed with b first, so getFirstId returns b's id; a filter with no ids
        // returns 0.
        OrderIdFilter ids = new OrderIdFilter(b.getId(), a.getId());
        assertTrue(ids.comply(b));
        assertFalse(new OrderIdFilter(42).matches(a));
        assertEquals(b.getId(), ids.getFirstId());
        assertEquals(0, new OrderIdFilter().getFirstId());
        assertTrue(new AndOrderFilter(U1, ids).matches(a));
        // b is in the id list but belongs to account U2, so the U1 side fails and the AND is
        // false.
        assertFalse(new AndOrderFilter(U1, ids).matches(b));
        assertTrue(new AndOrderFilter(U1, null).matches(a)); // no right side: always true
    }

    @Test
    void anAlgoChildMatchesThroughItsParent() {
        Order parent = order("U1");
        Order algoChild = order("U2");
        algoChild.setOrderTypeCode("VWAP");
        algoChild.setParent(parent);
        Order plainChild = order("U2");
        plainChild.setParent(parent);
        // The VWAP child is in U2 but matchesParent accepts it because its parent is in U1. The
        // child without an algo order type gets no such pass.
        assertTrue(U1.matches(algoChild));
        assertFalse(U1.matches(plainChild));
    }
}
