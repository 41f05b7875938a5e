/*
 * Checks that NotificationStore.notifyCountUpdate calls every listener, in the order they were
 * added, even after one throws. Both listeners record each update as "TYPE updated->total", and
 * the first throws once it has recorded. Two updates are sent, so both lists must hold both
 * entries, and the store keeps the total of the last update.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feature.fyi.lib.communication.Transport;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonHandler;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A count change of the notification store reaches every listener in turn, even past one that fails. */
class NotifyCountUpdateTaskTest {

    /** Single-threaded, so the hub runs its tasks on the calling thread. */
    static final class QuietTransport implements Transport<Object> {
        /**
         * Drops every message. Returning false from isMultiThreaded keeps dispatch on the test
         * thread, so the assertions can follow the calls directly.
         */
        public void setJsonHandler(JsonHandler<Object> handler) { }
        public boolean isMultiThreaded() { return false; }
        public void send(JsonEncoder message) { }
        public void reportUnhandled(String reason, Object message) { }
    }

    /**
     * Not final, so the test can subclass it into a listener that throws.
     */
    static class Counter implements NotificationListener {
        final List<String> counts = new ArrayList<>();
        public void onCountUpdated(IFYINotificationListener$CountUpdateType t, IFYINotificationListener$NotficationTypeUpdate u, int updated, int total) {
            counts.add(t + " " + updated + "->" + total);
        }
        public void onNotificationsAdded(IFYINotificationListener$NotficationTypeUpdate topic, List<FYINotification> additions) { }
        public void onNotificationUpdated(IFYINotificationListener$NotficationTypeUpdate topic, FYINotification n) { }
    }

    @Test
    void aFailingListenerDoesNotKeepTheCountFromTheOthers() {
        NotificationStore<Object> store = new NotificationStore<>(new ListenerHub<>(new QuietTransport(), "app", "/fyi"));
        // Records before it throws, so its list proves it was called; the second listener then
        // proves the exception did not stop dispatch.
        Counter failing = new Counter() {
            @Override
            public void onCountUpdated(IFYINotificationListener$CountUpdateType t, IFYINotificationListener$NotficationTypeUpdate u, int updated, int total) {
                super.onCountUpdated(t, u, updated, total);
                throw new IllegalStateException("listener broke");
            }
        };
        Counter badge = new Counter();
        // Added first, so the badge listener is always called after the exception.
        store.addListener(failing);
        store.addListener(badge);

        store.notifyCountUpdate(IFYINotificationListener$CountUpdateType.BADGE, IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, 3, 7);
        store.notifyCountUpdate(IFYINotificationListener$CountUpdateType.NOTIFICATION, IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, 7, 9);

        assertEquals(List.of("BADGE 3->7", "NOTIFICATION 7->9"), failing.counts);
        assertEquals(List.of("BADGE 3->7", "NOTIFICATION 7->9"), badge.counts);
        // The store's count is the total of the last update: 9 from the 7-to-9 call.
        assertEquals(9, store.getCount());
    }
}
