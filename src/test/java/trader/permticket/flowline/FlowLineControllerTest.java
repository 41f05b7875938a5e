package trader.permticket.flowline;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import feature.details.common.AccountChangeListener;
import jclient.Contract2;
import jclient.Order;

/** The flow line editor follows its order: changes are applied to the details panel shortly after they happen. */
class FlowLineControllerTest {

    private final List<FlowLineOrderEditorEvent.Type> events = new CopyOnWriteArrayList<>();

    private FlowLineController controller(AllocationEntryMode mode, AccountChangeListener panel) {
        FlowLineController c = new FlowLineController(mode, panel);
        c.addListener(e -> events.add(e.getType()));
        return c;
    }

    private static Order order(int id, char side) {
        Order o = new Order(new Contract2(id, "FL" + id, null, "SMART", "USD"), "U-FL");
        o.setSide(side);
        return o;
    }

    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    void allocationEditorAppliesTheOrderAndFollowsItsChanges() throws Exception {
        AccountChangeListener panel = new AccountChangeListener();
        FlowLineController c = controller(AllocationEntryMode.FA, panel);
        Order order = order(66001, 'B');
        c.setOrder(order);
        awaitEvents(3);
        assertEquals(List.of(FlowLineOrderEditorEvent.Type.ORDER, FlowLineOrderEditorEvent.Type.ORDER_ATTRIBUTES,
                FlowLineOrderEditorEvent.Type.ALLOCATION_ATTRIBUTES), events);
        assertTrue(panel.isOrderApplied(order, false));

        events.clear();
        order.setSide('S');
        order.fireChanged();
        awaitEvents(2);
        assertTrue(events.contains(FlowLineOrderEditorEvent.Type.ALLOCATION_ATTRIBUTES), "the changed order is applied again");
        assertTrue(panel.isOrderApplied(order, false), "the panel shows the new side");
        c.dispose();
    }

    @Test
    void singleAccountEditorOnlyReportsTheOrdersAttributes() throws Exception {
        AccountChangeListener panel = new AccountChangeListener();
        FlowLineController c = controller(AllocationEntryMode.NONE, panel);
        c.setOrder(order(66002, 'B'));
        awaitEvents(2);
        Thread.sleep(150);
        assertEquals(List.of(FlowLineOrderEditorEvent.Type.ORDER, FlowLineOrderEditorEvent.Type.ORDER_ATTRIBUTES), events);
        assertNull(panel.getSnapshot(), "nothing applied without allocations");
        c.dispose();
    }

    @Test
    void closedOrderIsNotApplied() throws Exception {
        AccountChangeListener panel = new AccountChangeListener();
        FlowLineController c = controller(AllocationEntryMode.FA, panel);
        Order done = order(66003, 'B');
        done.setStatus(Order.Status.CANCELLED, null);
        c.setOrder(done);
        awaitEvents(2);
        Thread.sleep(150);
        assertFalse(events.contains(FlowLineOrderEditorEvent.Type.ALLOCATION_ATTRIBUTES));
        assertNull(panel.getSnapshot());
        c.dispose();
    }
}
