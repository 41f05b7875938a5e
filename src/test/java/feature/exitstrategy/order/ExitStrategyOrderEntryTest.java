package feature.exitstrategy.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import feature.exitstrategy.ExitStrategyEvent$Type;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** One exit order of a position's exit strategy: refreshed after edits while pending, released once. */
class ExitStrategyOrderEntryTest {

    private final PositionEntry strategy = new PositionEntry(null, false);
    private final List<ExitStrategyEvent$Type> events = new CopyOnWriteArrayList<>();

    private ExitStrategyOrderEntry entry(Order order) {
        strategy.addListener(events::add);
        ExitStrategyOrderEntry entry = new ExitStrategyOrderEntry(strategy, Tags.ATTACHED_ORDER, PositionEntry.DEFAULT_ATTACHED, order, true);
        strategy.addEntry(entry);
        return entry;
    }

    private static Order order() {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U1");
        order.setSide('2');
        order.setQuantity(100);
        return order;
    }

    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    void aPendingOrdersChangesReachTheStrategyUntilTheEntryIsReleased() throws Exception {
        ExitStrategyOrderEntry entry = entry(order());
        assertTrue(entry.canSubmit());
        entry.scheduleRefresh();
        awaitEvents(1);
        assertEquals(List.of(ExitStrategyEvent$Type.ORDER_ATTRIBUTE), events);

        entry.scheduleRefresh();
        strategy.removeEntry(entry); // released before the timer runs
        Thread.sleep(300);
        assertEquals(1, events.size(), "a late timer run does nothing");
        assertFalse(entry.canSubmit());
        entry.destroy(); // a second release is harmless
    }

    @Test
    void aTransmittedOrderIsNotRefreshedNorSubmittedAgain() throws Exception {
        Order sent = order();
        sent.setStatus(Order.Status.SUBMITTED, null);
        sent.setFlag(Order.Flag.TRANSMIT, true);
        ExitStrategyOrderEntry entry = entry(sent);
        assertFalse(entry.canSubmit());
        entry.scheduleRefresh();
        Thread.sleep(300);
        assertTrue(events.isEmpty());

        assertFalse(entry.toString().contains("+ "));
        entry.select();
        assertTrue(entry.toString().contains(": + "), entry.toString());
        strategy.destroy();
    }
}
