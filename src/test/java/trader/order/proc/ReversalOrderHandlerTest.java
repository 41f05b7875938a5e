package trader.order.proc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import talnozo.Fraction;

/** A side reversal: the copy takes the original's side and size, and goes out once the original is done. */
class ReversalOrderHandlerTest {

    private final List<Order> added = new ArrayList<>();
    private final List<Object[]> transmitted = new ArrayList<>();

    private Order order(long id, char side) {
        Order order = new Order(new Contract2((int) id, "REV" + id, null, "SMART", "USD"), "U-REV");
        order.setOrderId(id);
        order.setSide(side);
        order.setTotalQuantity(new Fraction(300));
        ClientContext.instance().getOrderRegistry().add(order);
        added.add(order);
        return order;
    }

    private ReversalOrderHandler handler(Order order) {
        return new ReversalOrderHandler(new ReversalContext(order, null, null, null, true, null),
                (o, sent) -> transmitted.add(new Object[] {o, sent}));
    }

    @AfterEach
    void removeOrders() {
        added.forEach(ClientContext.instance().getOrderRegistry()::remove);
    }

    @Test
    void copyMatchesOnlyAnOrderOnTheOriginalsSide() {
        Order sell = order(9301, 'S');
        ReversalOrderHandler h = handler(sell);
        assertTrue(h.matches(null, sell));
        assertFalse(h.matches(null, order(9302, 'B')), "the other side is not this reversal's order");
        assertFalse(h.matches(null, order(9303, ' ')), "an order without a side matches nothing");
        assertFalse(h.matches(null, null));
    }

    @Test
    void cloneTakesTheOriginalsSideAndSize() {
        Order sell = order(9311, 'S');
        ReversalOrderHandler h = handler(sell);
        ClientContext.instance().getOrderManager().cloneOrder(sell, CloningType.SIDE_REVERSAL, h);
        Order copy = ReversalOrderHandler.reversedOrderOf(h);
        assertNotNull(copy, "the order manager hands the copy back");
        assertNotSame(sell, copy);
        assertEquals('S', copy.getSide(), "the copy opens on the side the original closes on");
        assertEquals(300, copy.getTotalQuantity().intValue());
    }

    @Test
    void copyGoesOutOnlyWhenTheOriginalIsDoneAndBeforeTheTimeout() {
        Order sell = order(9321, 'S');
        ReversalOrderHandler h = handler(sell);
        ClientContext.instance().getOrderManager().cloneOrder(sell, CloningType.SIDE_REVERSAL, h);
        h.update(new Observable(), order(9322, 'S'));
        h.update(new Observable(), sell);
        assertTrue(transmitted.isEmpty(), "other orders and a live original send nothing");
        assertFalse(ReversalOrderHandler.lockOf(h).get(), "the timeout may still fire");
        sell.setStatus(Order.Status.FILLED, null);
        h.update(new Observable(), sell);
        assertTrue(ReversalOrderHandler.lockOf(h).get(), "the done original took the send ahead of the timeout");
    }
}
