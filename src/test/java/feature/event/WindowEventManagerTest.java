/*
 * Covers two delivery paths: a manager that passes queued option data events on to the shared
 * event bus, and a notifier that runs a list of window handlers against one event context. The
 * first test listens on the process-wide bus and filters by identity, since other events of the
 * same class may pass through it.
 */
package feature.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import trader.option.data.OptionDataEvent;

/** Window events wait in the manager until a handler is found, then are delivered once each. */
class WindowEventManagerTest {

    @Test
    void anOptionDataEventQueuedTwiceGoesToTheEventBusOnce() throws Exception {
        OptionDataEvent event = new OptionDataEvent(new JLabel(), null);
        List<OptionDataEvent> delivered = new CopyOnWriteArrayList<>();
        CountDownLatch latch = new CountDownLatch(1);
        // The identity check keeps this listener from counting any event but the one queued here.
        jutils.EventBus.INSTANCE.subscribe(OptionDataEvent.class, e -> {
            if (e == event) {
                delivered.add(e);
                latch.countDown();
            }
        });
        WindowEventManager manager = new WindowEventManager();
        try {
            // The same instance is queued twice, yet only one delivery is expected.
            manager.enqueue(event);
            manager.enqueue(event);
            // The latch proves a first delivery arrived; it cannot show that no second one
            // followed.
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            // Waiting for an empty task on the Swing event thread lets work already posted there
            // run first, giving a second delivery through that thread the chance to show up before
            // the list is checked.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(List.of(event), delivered);
        } finally {
            // The manager is destroyed even when an assertion fails.
            manager.destroy();
        }
    }

    @Test
    void aFailingWindowDoesNotStopDeliveryToTheOthers() {
        List<String> heard = new ArrayList<>();
        EventContext event = new EventContext(new JLabel());
        // Each lambda is one handler taking the event; the middle one throws.
        List<FinancialsPeriod> windows = List.of(
                e -> heard.add("first"),
                e -> { throw new IllegalStateException("broken window"); },
                e -> heard.add("third"));
        // run is called directly on this thread, so the effect of the throwing handler is seen at
        // once.
        new EventNotifier(null, windows, event).run();
        assertEquals(List.of("first", "third"), heard);
    }
}
