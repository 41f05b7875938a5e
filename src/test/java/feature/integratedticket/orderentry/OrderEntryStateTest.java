/*
 * OrderEntryState must count as one element per order: equality and hash depend on the Order
 * alone, so a state made with the extra true argument collapses with the plain one in a HashSet.
 */
package feature.integratedticket.orderentry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jclient.Order;

class OrderEntryStateTest {

    @Test
    void entriesOfTheSameOrderCollapseInAHashSet() {
        Order order = new Order((jclient.Contract2) null);
        Set<OrderEntryState> states = new HashSet<>();
        states.add(new OrderEntryState(order));
        states.add(new OrderEntryState(order, true));
        assertEquals(1, states.size());
    }
}
