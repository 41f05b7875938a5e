/*
 * Checks how NotificationStore.updateNotification reports a notification the server changed. A
 * stored notification with id "n1" is changed in place by an incoming copy. Every listener gets
 * the stored instance on the SUBSCRIPTION topic, though it was stored under MORE. A listener that
 * throws does not stop the round, and a listener added while a round runs is not called in that
 * round. A copy with nothing new, or with an unknown id, reaches no listener.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.fyi.lib.communication.Transport;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonHandler;

/** A notification the server changed (read mark, new text) reaches every listener as the stored notification, on the subscription topic. */
class NotifySubscriptionTaskTest {

    /** Records each update with the notification it got; may fail after recording. */
    static class Watcher implements NotificationListener {
        /**
         * Parallel to topics: each call adds one entry to both lists, in call order.
         */
        final List<FYINotification> updated = new ArrayList<>();
        final List<IFYINotificationListener$NotficationTypeUpdate> topics = new ArrayList<>();
        @Override
        public void onNotificationUpdated(IFYINotificationListener$NotficationTypeUpdate topic, FYINotification n) {
            topics.add(topic);
            updated.add(n);
        }
        public void onCountUpdated(IFYINotificationListener$CountUpdateType t, IFYINotificationListener$NotficationTypeUpdate u, int updated, int total) { }
        public void onNotificationsAdded(IFYINotificationListener$NotficationTypeUpdate topic, List<FYINotification> additions) { }
    }

    /** Single-threaded, so the hub runs its tasks on the calling thread. */
    static final class QuietTransport implements Transport<Object> {
        public void setJsonHandler(JsonHandler<Object> handler) { }
        public boolean isMultiThreaded() { return false; }
        public void send(JsonEncoder message) { }
        public void reportUnhandled(String reason, Object message) { }
    }

    /**
     * Each test gets a fresh store over its own hub and quiet transport.
     */
    private final NotificationStore<Object> store =
            new NotificationStore<>(new ListenerHub<>(new QuietTransport(), "app", "/fyi"));

    /**
     * Every note has id "n1", so each is taken as the same notification; only summary and read
     * flag vary.
     */
    private static FYINotification note(String summary, boolean read) {
        return new FYINotification(1, new NotificationTypeHolder("T"), "n1", new Date(1000), summary, "d", read, null, false);
    }

    @Test
    void aChangedNotificationReachesEveryListenerEvenPastOneThatFails() {
        FYINotification stored = note("old", false);
        // Stored under MORE; the update test still expects SUBSCRIPTION as the topic listeners
        // get.
        store.addNotifications(IFYINotificationListener$NotficationTypeUpdate.MORE, List.of(stored));
        Watcher late = new Watcher();
        Watcher failing = new Watcher() {
            @Override
            public void onNotificationUpdated(IFYINotificationListener$NotficationTypeUpdate topic, FYINotification n) {
                super.onNotificationUpdated(topic, n);
                // Adds a listener while the round runs; late stays empty, so the round calls only
                // the listeners present when it began.
                store.addListener(late);
                throw new IllegalStateException("listener broke");
            }
        };
        Watcher list = new Watcher();
        store.addListener(failing);
        store.addListener(list);

        // Both the summary and the read flag differ from the stored copy, so the update applies.
        store.updateNotification(note("new", true));

        assertEquals(List.of(stored), failing.updated);
        assertEquals(1, list.updated.size());
        // assertSame shows the listener got the stored object, now holding the new text, not the
        // incoming copy.
        assertSame(stored, list.updated.get(0), "the stored notification, changed in place");
        assertEquals(List.of(IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION), list.topics);
        assertEquals("new", stored.getSummary());
        assertTrue(stored.isRead());
        assertTrue(late.updated.isEmpty(), "a listener added meanwhile waits for the next change");
    }

    @Test
    void anUnchangedOrUnknownNotificationReachesNobody() {
        store.addNotifications(IFYINotificationListener$NotficationTypeUpdate.MORE, List.of(note("same", false)));
        Watcher list = new Watcher();
        store.addListener(list);

        // Same summary and read flag as stored, so nothing changes and no listener is called.
        store.updateNotification(note("same", false));
        // Id "n2" was never stored, so this copy is dropped without any call.
        store.updateNotification(new FYINotification(1, new NotificationTypeHolder("T"), "n2", new Date(1000), "x", "d", true, null, false));

        assertTrue(list.updated.isEmpty());
    }
}
