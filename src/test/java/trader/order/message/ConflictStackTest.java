package trader.order.message;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity;
import norrivio.attribs.orderdef.PresetsConflictIndicator;

/** The conflict messages shown for the orders of a ticket: orders tracked, messages built, removed and confirmed. */
class ConflictStackTest {

    private static Order order(boolean conflicting) {
        Order order = new Order(new Contract2(8100, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        if (conflicting) {
            order.getAttributes().add(new PresetsConflictIndicator());
        }
        return order;
    }

    /** Events are handed to the event thread; this waits for them. */
    private static List<PresetsConflictStackEvent.Type> events(ConflictStack stack, Runnable action) throws Exception {
        List<PresetsConflictStackEvent.Type> events = Collections.synchronizedList(new ArrayList<>());
        ConflictStackListener listener = e -> events.add(e.getType());
        EventQueue.invokeAndWait(() -> { }); // events of earlier calls
        stack.addListener(listener);
        action.run();
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
        stack.removeListener(listener);
        return events;
    }

    @Test
    void conflictingOrderGetsOneMessageAndIsTrackedOnce() throws Exception {
        ConflictStack stack = new ConflictStack();
        Order conflicting = order(true);
        List<PresetsConflictStackEvent.Type> events = events(stack, () -> stack.addOrder(conflicting));
        assertEquals(Arrays.asList(PresetsConflictStackEvent.Type.ORDER, PresetsConflictStackEvent.Type.MESSAGES), events);
        assertTrue(stack.hasOrders());
        assertEquals(1, stack.getMessageCount());
        ConflictEntry entry = stack.getMessage(0);
        assertTrue(entry.isForOrder(conflicting));
        assertEquals(new PresetsConflictIndicator().getMessage(), entry.getTitle());
        assertNull(stack.getMessage(1));
        assertNull(stack.getMessage(-1));
        assertTrue(stack.hasConflict(ConflictSeverity.ANY));
        assertFalse(stack.hasConflict(ConflictSeverity.ANY_BLOCKING));

        assertTrue(events(stack, () -> stack.addOrder(conflicting)).isEmpty()); // already held
        assertEquals(1, stack.getMessageCount());

        Order plain = order(false);
        assertEquals(Arrays.asList(PresetsConflictStackEvent.Type.ORDER), events(stack, () -> stack.addOrder(plain)));
        assertEquals(1, stack.getMessageCount());
        assertTrue(events(stack, () -> stack.addOrder(null)).isEmpty());
    }

    @Test
    void removingOrSyncingOrdersDropsTheirMessages() throws Exception {
        ConflictStack stack = new ConflictStack();
        Order first = order(true);
        Order second = order(true);
        Order plain = order(false);
        stack.addOrder(first);
        stack.addOrder(second);
        stack.addOrder(plain);
        assertEquals(2, stack.getMessageCount());

        List<PresetsConflictStackEvent.Type> events = events(stack, () -> stack.removeOrder(first));
        assertEquals(Arrays.asList(PresetsConflictStackEvent.Type.ORDER, PresetsConflictStackEvent.Type.MESSAGES), events);
        assertEquals(1, stack.getMessageCount());
        assertTrue(stack.getMessage(0).isForOrder(second));
        assertTrue(events(stack, () -> stack.removeOrder(first)).isEmpty()); // not held any more
        Order extra = order(false);
        stack.addOrder(extra);
        assertEquals(Arrays.asList(PresetsConflictStackEvent.Type.ORDER), events(stack, () -> stack.removeOrder(extra)));

        stack.syncOrders(Arrays.asList(plain, first)); // second goes, first comes back
        assertEquals(1, stack.getMessageCount());
        assertTrue(stack.getMessage(0).isForOrder(first));
        stack.syncOrders(Collections.emptyList());
        assertFalse(stack.hasOrders());
        assertTrue(stack.hasNoMessages());
        assertFalse(stack.hasConflict(ConflictSeverity.ANY));
    }

    @Test
    void confirmingRemovesMessages() throws Exception {
        ConflictStack stack = new ConflictStack();
        stack.addOrder(order(true));
        stack.addOrder(order(true));
        ConflictEntry entry = stack.getMessage(0);
        assertEquals(Arrays.asList(PresetsConflictStackEvent.Type.MESSAGES), events(stack, () -> stack.removeMessage(entry)));
        assertEquals(1, stack.getMessageCount());
        assertNotSame(entry, stack.getMessage(0));
        assertTrue(events(stack, () -> stack.removeMessage(entry)).isEmpty()); // gone already

        assertEquals(Arrays.asList(PresetsConflictStackEvent.Type.MESSAGES), events(stack, stack::onAllConfirmed));
        assertEquals(0, stack.getMessageCount());
        assertTrue(stack.hasOrders());
    }
}
