/*
 * Feeds "U" replies into the hub and checks what a pushed update does. An update whose payload
 * names a stored notification changes that notification, and listeners hear a count update before
 * the changed notification. A bare ack has no request waiting for it and is reported to the
 * transport as unhandled. An error is only logged.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feature.fyi.lib.communication.Transport;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonHandler;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Notification updates the server pushes, as the hub receives them from the transport. */
class UpdateHandlerTest {
    static final class Wire implements Transport<Object> {
        JsonHandler<Object> handler;
        /**
         * Collects the reasons passed to reportUnhandled, so a test can check which replies went
         * unclaimed.
         */
        final List<String> unhandled = new ArrayList<>();
        public void setJsonHandler(JsonHandler<Object> h) { handler = h; }
        public boolean isMultiThreaded() { return false; }
        public void send(JsonEncoder message) { }
        public void reportUnhandled(String reason, Object message) { unhandled.add(reason); }
    }

    private final Wire wire = new Wire();
    private final ListenerHub<Object> hub = new ListenerHub<>(wire, "app", "/fyi");
    private final ListenerHubTest.Recorder listener = new ListenerHubTest.Recorder();

    @Test
    void pushedUpdateChangesStoredNotificationAndUnreadCount() {
        // Stored before the listener is added, so the listener's events hold only what the pushed
        // update causes.
        hub.addNotifications(IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, List.of(
                new FYINotification(1, new NotificationTypeHolder("T"), "n1", new Date(1000), "old", "d", false, null, false)));
        hub.addListener(listener);

        // Sequence 9 and count 5 reach the listener as "count 9->5", and the summary "read"
        // replaces "old" in "updated n1 read".
        wire.handler.handle("{\"type\":\"U\",\"id\":4,\"payload\":{\"count\":5,\"notification\":"
                + "{\"id\":\"n1\",\"sequence\":9,\"date\":1000,\"summary\":\"read\",\"type\":\"T\",\"read\":true}}}", null);

        assertEquals(List.of("count 9->5", "updated n1 read"), listener.events);
    }

    @Test
    void acknowledgementAndErrorAreNotTakenForUpdates() {
        hub.addListener(listener);
        wire.handler.handle("{\"type\":\"U\",\"id\":4,\"ack\":true,\"error\":\"x\"}", null);
        // A bare ack, even one carrying an error, is reported with this reason.
        assertEquals(List.of("Unrecognized OK messaged received"), wire.unhandled, "nobody waits for an update ack");

        wire.handler.handle("{\"type\":\"U\",\"id\":5,\"error\":\"unknown id\"}", null);
        // The error-only reply adds no second entry, and listeners hear nothing from either reply.
        assertEquals(1, wire.unhandled.size(), "an error is only logged");
        assertEquals(List.of(), listener.events);
    }
}
