package trader.order.proc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

/** An order's creation process: every step hears each message, and the process ends when the order is given up. */
class CompositeOrderProcessTest {

    /** A step that records what it is told. */
    private static final class Step implements OrderProcessStep {
        final List<OrderCreationMessage> seen = new ArrayList<>();
        final boolean proceed;
        final boolean confirmed;

        Step(boolean proceed, boolean confirmed) {
            this.proceed = proceed;
            this.confirmed = confirmed;
        }

        @Override
        public boolean canProceed() {
            return proceed;
        }

        @Override
        public void handleEvent(OrderCreationMessage message) {
            seen.add(message);
        }

        @Override
        public boolean isConfirmed() {
            return confirmed;
        }
    }

    @Test
    void abortTellsEveryStepAndEndsTheProcess() {
        OrderAdapter adapter = new OrderAdapter(ClientContext.instance());
        Step first = new Step(false, false);
        Step second = new Step(false, true);
        adapter.startProcess(8201, List.of(first, second), null);
        assertTrue(adapter.isRunning(8201));

        Order order = new Order(new Contract2(8201, "COPA", null, "SMART", "USD"), "U-COP");
        OrderAdapter.abortOrder(adapter, 8201, null, order, "gone");

        assertEquals(1, first.seen.size());
        assertEquals(1, second.seen.size(), "every step hears the last message");
        assertFalse(adapter.isRunning(8201), "the process is removed once complete");
        assertFalse(OrderAdapter.getProcess(adapter, 8201).canProceed());
    }

    @Test
    void blockingAndConfirmedFollowTheSteps() {
        OrderAdapter adapter = new OrderAdapter(ClientContext.instance());
        adapter.startProcess(8202, List.of(new Step(false, false), new Step(true, true)), null);
        adapter.startProcess(8203, List.of(new Step(false, false)), null);
        adapter.startProcess(8204, List.of(), null);

        OrderProcess both = OrderAdapter.getProcess(adapter, 8202);
        assertTrue(both.isBlocking());
        assertTrue(both.isConfirmed(), "one confirmed step confirms the process");
        assertTrue(both.canProceed());
        OrderProcess none = OrderAdapter.getProcess(adapter, 8203);
        assertFalse(none.isBlocking());
        assertFalse(none.isConfirmed());
        assertFalse(OrderAdapter.getProcess(adapter, 8204).isBlocking(), "no steps and no creator: not blocking");
    }
}
