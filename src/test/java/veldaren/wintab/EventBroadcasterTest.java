/*
 * Tests event delivery by SurfaceEcWindowContent. publish and the content's callback queue events
 * for listeners, and delivery happens only on a later turn of the event thread. flush posts an
 * empty task with invokeAndWait; the event queue runs tasks in order, so any delivery posted
 * before it has run by the time it returns.
 */
package veldaren.wintab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ia.surface3d.SurfaceEcWindowContent;

/** A window content telling its listeners of its events later on the event thread, through the wintab broadcaster. */
class EventBroadcasterTest {

    private final SurfaceEcWindowContent content = new SurfaceEcWindowContent(null);
    /**
     * Two distinct events let the tests check delivery order.
     */
    private final WintabEvent first = new WintabEvent() { }, second = new WintabEvent() { };
    private final List<WintabEvent> seen = new ArrayList<>();
    /**
     * One listener instance, so the same object can be registered twice or removed.
     */
    private final WintabEventListener listener = WintabEventListener.of(seen::add);

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void eventsReachEachListenerOnceAndOnlyLater() throws Exception {
        content.addListener(listener);
        // The listener is added twice, yet each event is expected only once below, so a repeated
        // add does not double delivery.
        content.addListener(listener);
        SwingUtilities.invokeAndWait(() -> {
            content.publish(first);
            // The callback is a second way in and keeps the same order as publish: first, then
            // second.
            content.getCallback().accept(second);
            assertTrue(seen.isEmpty(), "not delivered from inside publish");
        });
        flush();
        assertEquals(List.of(first, second), seen);
    }

    @Test
    void removedOrDestroyedBroadcasterReachesNoOne() throws Exception {
        content.addListener(listener);
        // The listener is removed before anything is published, so the first flush delivers
        // nothing.
        content.removeListener(listener);
        content.publish(first);
        flush();
        content.addListener(listener);
        SwingUtilities.invokeAndWait(() -> {
            content.publish(first);
            // The first event was published before destroy in the same event-thread task, yet it
            // never arrives. destroy therefore also drops events still waiting, and publish after
            // it reaches no one.
            content.destroy();
            content.publish(second);
        });
        flush();
        assertTrue(seen.isEmpty());
    }

    @Test
    void listenerRemovedDuringAPassStillGetsThatEvent() throws Exception {
        List<String> order = new ArrayList<>();
        WintabEventListener other = WintabEventListener.of(e -> order.add("other"));
        // While handling an event, this listener removes other. Both events are published before
        // the flush, so other still gets the first event ("other" after "first") but not the
        // second.
        content.addListener(WintabEventListener.of(e -> {
            order.add("first");
            content.removeListener(other);
        }));
        content.addListener(other);
        content.publish(first);
        content.publish(second);
        flush();
        assertEquals(List.of("first", "other", "first"), order);
    }
}
