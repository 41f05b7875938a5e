/*
 * Checks that ListenerHub.addNotifications hands each whole batch to every listener in turn, even
 * after one throws. Each call is recorded as the topic name followed by the batch's ids. A record
 * such as "SUBSCRIPTION 7 8" therefore shows the topic, every notification in the batch, and their
 * order.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** New notifications reach every listener of the FYI hub in turn, even past a listener that fails. */
class NotifyTypeUpdateTaskTest {

    static class Recorder implements NotificationListener {
        final List<String> added = new ArrayList<>();
        public void onCountUpdated(IFYINotificationListener$CountUpdateType t, IFYINotificationListener$NotficationTypeUpdate u, int updated, int total) { }
        public void onNotificationsAdded(IFYINotificationListener$NotficationTypeUpdate topic, List<FYINotification> additions) {
            // Starts with the topic name and appends each id after a space, so one string holds
            // the whole batch.
            StringBuilder ids = new StringBuilder(topic.name());
            additions.forEach(n -> ids.append(' ').append(n.getId()));
            added.add(ids.toString());
        }
        public void onNotificationUpdated(IFYINotificationListener$NotficationTypeUpdate topic, FYINotification n) { }
    }

    /**
     * Only the id varies; the summary follows it, as in "Head 7".
     */
    private static FYINotification note(String id) {
        return new FYINotification(1, new NotificationTypeHolder("DIV"), id, new Date(5000), "Head " + id, "Body", false, null, false);
    }

    @Test
    void everyListenerGetsTheWholeBatchEvenPastOneThatFails() {
        // Reuses the quiet transport of the count test, so tasks run on this thread and the
        // assertions follow directly.
        ListenerHub<Object> hub = new ListenerHub<>(new NotifyCountUpdateTaskTest.QuietTransport(), "app", "/fyi");
        // Records before it throws, so its list proves the call happened before the failure.
        Recorder failing = new Recorder() {
            @Override
            public void onNotificationsAdded(IFYINotificationListener$NotficationTypeUpdate topic, List<FYINotification> additions) {
                super.onNotificationsAdded(topic, additions);
                throw new IllegalStateException("listener broke");
            }
        };
        Recorder inbox = new Recorder();
        hub.addListener(failing);
        hub.addListener(inbox);

        hub.addNotifications(IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, List.of(note("7"), note("8")));
        // A second batch after the failure shows the hub still dispatches to both listeners.
        hub.addNotifications(IFYINotificationListener$NotficationTypeUpdate.MORE, List.of(note("3")));

        assertEquals(List.of("SUBSCRIPTION 7 8", "MORE 3"), failing.added);
        assertEquals(List.of("SUBSCRIPTION 7 8", "MORE 3"), inbox.added);
    }
}
