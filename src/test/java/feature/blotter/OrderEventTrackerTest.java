package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jfix.ColumnFilter;

/** Tracked contracts are handed to the consumer once on their first market update, until untracked or destroyed. */
class OrderEventTrackerTest {

    private final List<Contract2> handed = new ArrayList<>();
    private final OrderEventTracker tracker = new OrderEventTracker(handed::add);

    private static Contract2 contract(int conid) {
        return new Contract2(conid, "C" + conid, ColumnFilter.STOCK, "SMART", "USD");
    }

    private static void update(Contract2 c) throws Exception {
        c.getRecord().fireEvent(new InstrumentState(c));
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void firstUpdateHandsTheContractOnOnce() throws Exception {
        Contract2 c = contract(6101);
        assertTrue(tracker.track(c));
        assertFalse(tracker.track(c));
        update(c);
        update(c);
        assertEquals(List.of(c), handed);
    }

    @Test
    void otherEventsUntrackedAndDestroyedContractsAreIgnored() throws Exception {
        Contract2 a = contract(6102), b = contract(6103);
        tracker.track(a);
        tracker.track(b);
        a.getRecord().fireEvent(RecordEvent.UNSUBSCRIBED);
        tracker.untrack(a);
        update(a);
        tracker.destroy();
        update(b);
        assertEquals(List.of(), handed);
        assertFalse(a.getRecord().getListeners().contains(tracker));
        assertFalse(b.getRecord().getListeners().contains(tracker));
    }
}
