package trader.order.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.destination.Destination;
import feature.destination.DestinationType;
import feature.destination.DestinationUtil;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.attribs.orderdef.PresetsConflictIndicator;

/** A ticket's conflict stack follows changes of its orders: one waiting for a destination leaves once it has one. */
class StackOrderObserverTest {

    private static Order conflictingOrder() {
        Order order = new Order(new Contract2(8100, "AAA", ColumnFilter.STOCK, "", "USD"));
        order.getAttributes().add(new PresetsConflictIndicator()); // no exchange: waits for a destination
        return order;
    }

    private static List<PresetsConflictStackEvent.Type> events(ConflictStack stack, Runnable action) throws Exception {
        List<PresetsConflictStackEvent.Type> events = Collections.synchronizedList(new ArrayList<>());
        ConflictStackListener listener = e -> events.add(e.getType());
        EventQueue.invokeAndWait(() -> { });
        stack.addListener(listener);
        action.run();
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
        stack.removeListener(listener);
        return events;
    }

    @Test
    void anOrderThatGetsADestinationLeavesTheStackWithItsMessages() throws Exception {
        ConflictStack stack = new ConflictStack();
        Order waiting = conflictingOrder();
        stack.addOrder(waiting);
        assertEquals(1, stack.getMessageCount());

        assertEquals(List.of(PresetsConflictStackEvent.Type.ORDER_ATTRIBUTES),
                events(stack, () -> waiting.setAttribute(DestinationUtil.DESTINATION_KEY, new Destination(DestinationType.SMART))));
        for (int i = 0; i < 40 && stack.hasOrders(); i++) {
            Thread.sleep(50);
        }
        assertFalse(stack.hasOrders());
        assertEquals(0, stack.getMessageCount());
    }

    @Test
    void otherChangesOnlyRefreshTheAttributes() throws Exception {
        ConflictStack stack = new ConflictStack();
        Order noDestination = conflictingOrder();
        Order routed = conflictingOrder();
        routed.setAttribute(DestinationUtil.DESTINATION_KEY, new Destination(DestinationType.SMART));
        stack.addOrder(noDestination);
        stack.addOrder(routed);

        assertEquals(List.of(PresetsConflictStackEvent.Type.ORDER_ATTRIBUTES),
                events(stack, () -> noDestination.fireChanged()));
        assertEquals(List.of(PresetsConflictStackEvent.Type.ORDER_ATTRIBUTES),
                events(stack, () -> routed.fireChanged()));
        Thread.sleep(300);
        assertTrue(stack.hasOrders());
        assertEquals(2, stack.getMessageCount());
    }
}
