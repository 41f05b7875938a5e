/*
 * Checks AccessLevelWatcher, which subscribes to a contract's access events for one AccessFilter
 * and passes each Action to a callback after a delay. The tests wait with real sleeps, so their
 * timings set the bounds. Ordinary actions arrive within 700 ms, a RESET takes longer than 600 ms,
 * and destroy() removes the subscription.
 */
package feature.mdbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import jclient.Contract2;
import jclient.record.AccessFilter;
import jclient.record.IAccessLevelListener.Action;
import org.junit.jupiter.api.Test;

/** The market data button's access watch: a contract's access-level changes reach the button, once per change and after a delay. */
class AccessLevelWatcherTest {
    private static int conids = 933_100;
    private final Contract2 contract = new Contract2(++conids, "MDB", null, "SMART", "USD");
    /**
     * A thread-safe list, so the test thread can read what a delayed delivery adds.
     */
    private final List<Action> heard = new CopyOnWriteArrayList<>();

    private AccessLevelWatcher watch(AccessFilter filter) { return new AccessLevelWatcher(contract, filter, heard::add); }

    private void fire(Action a) { contract.getAccess().fireAll(null, a); }

    private static void settle(int millis) throws InterruptedException { Thread.sleep(millis); }

    @Test
    void changedActionsReachTheButtonOnceAfterTheDelay() throws InterruptedException {
        watch(AccessFilter.STREAMING);
        fire(Action.CONFIRMED);
        // A repeat of the action just fired, which reaches the button only once.
        fire(Action.CONFIRMED);
        assertTrue(heard.isEmpty(), "delivery waits for the delay");
        fire(Action.REJECTED);
        settle(700);
        assertEquals(List.of(Action.CONFIRMED, Action.REJECTED), heard);
    }

    @Test
    void resetIsAlwaysDeliveredButLater() throws InterruptedException {
        watch(AccessFilter.SNAPSHOT);
        fire(Action.RESET);
        settle(600);
        assertTrue(heard.isEmpty(), "reset waits the longer delay");
        fire(Action.RESET);
        // A second RESET is not dropped as a repeat; the waits add up to 2000 ms after the first
        // one.
        settle(1400);
        assertEquals(List.of(Action.RESET, Action.RESET), heard);
    }

    @Test
    void destroyedWatcherUnsubscribesAndDropsPendingNews() throws InterruptedException {
        AccessLevelWatcher w = watch(AccessFilter.STREAMING);
        fire(Action.CONFIRMED);
        w.destroy();
        assertFalse(contract.getAccess().forFilter(AccessFilter.STREAMING).hasListeners());
        // Calling the listener directly after destroy() delivers nothing, and the CONFIRMED fired
        // before destroy() is dropped as well.
        w.onAccessLevelChanged(null, Action.REJECTED);
        settle(600);
        assertTrue(heard.isEmpty());
    }
}
