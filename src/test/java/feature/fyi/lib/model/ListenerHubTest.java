/*
 * Drives a ListenerHub over a recording, single-threaded transport and checks what listeners hear
 * and what the hub sends. Each test gets a fresh hub with topic "app" and tag "/fyi". A Recorder
 * turns each callback into one string, so the assertions compare ordered event lists. The tests
 * cover a listener added twice, the store's filtering of updates and counts, and resending the
 * subscription when a flag changes. They also cover what reset and restartExecutor do to dispatch,
 * and a count message that carries no notification.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.fyi.lib.communication.Transport;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonHandler;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.json.h;
import org.junit.jupiter.api.Test;

/** The notification hub: storing notifications, telling listeners, and resending the subscription. */
class ListenerHubTest {
    /** Records what the hub sends; single-threaded, so tasks run on the calling thread. */
    static final class RecordingTransport implements Transport<Object> {
        /**
         * Every message the hub passes to send, in send order; the tests index into it, so index 0
         * is the first subscription request.
         */
        final List<JsonEncoder> sent = new ArrayList<>();
        public void setJsonHandler(JsonHandler<Object> handler) { }
        /**
         * Returning false is what lets each assertion follow the hub call directly, because tasks
         * then run on the test thread.
         */
        public boolean isMultiThreaded() { return false; }
        public void send(JsonEncoder message) { sent.add(message); }
        public void reportUnhandled(String reason, Object message) { }
    }

    static final class Recorder implements NotificationListener {
        final List<String> events = new ArrayList<>();
        /**
         * Each callback becomes one string, such as "count 1->4", so a test checks both which
         * callbacks came and in what order.
         */
        public void onCountUpdated(IFYINotificationListener$CountUpdateType t, IFYINotificationListener$NotficationTypeUpdate u, int updated, int total) {
            events.add("count " + updated + "->" + total);
        }
        public void onNotificationsAdded(IFYINotificationListener$NotficationTypeUpdate topic, List<FYINotification> additions) {
            events.add("added " + topic + " " + additions.size());
        }
        public void onNotificationUpdated(IFYINotificationListener$NotficationTypeUpdate topic, FYINotification n) {
            events.add("updated " + n.getId() + " " + n.getSummary());
        }
    }

    private final RecordingTransport transport = new RecordingTransport();
    private final ListenerHub<Object> hub = new ListenerHub<>(transport, "app", "/fyi");
    private final Recorder recorder = new Recorder();

    /**
     * Date 5000 and type "TYPE" are fixed, so two notes differ only in id and summary, which are
     * the fields the store compares.
     */
    private static FYINotification note(String id, String summary) {
        return new FYINotification(1, new NotificationTypeHolder("TYPE"), id, new Date(5000), summary, "d", false, null, false);
    }

    @Test
    void addedNotificationsReachListenersAndCallerKeepsItsList() {
        hub.addListener(recorder);
        // The same recorder is added a second time; the count of 1 shows the hub keeps one entry,
        // so each event is recorded once.
        hub.addListener(recorder);
        assertEquals(1, hub.getListenerCount(), "a listener added twice is called once");
        assertTrue(hub.isActive());
        // This is a mutable copy, so the size check afterwards can show the hub left the caller's
        // list with both entries.
        List<FYINotification> batch = new ArrayList<>(List.of(note("10", "a"), note("9", "b")));
        hub.addNotifications(IFYINotificationListener$NotficationTypeUpdate.MORE, batch);
        assertEquals(List.of("added MORE 2"), recorder.events);
        assertEquals(2, batch.size());
    }

    @Test
    void storeUpdatesOnlyKnownNotificationsThatChanged() {
        NotificationStore<Object> store = new NotificationStore<>(hub);
        store.addListener(recorder);
        assertNull(store.getLatestId());
        // As text "9" sorts after "10" because '9' is greater than '1', so the latest id is "9"
        // and not "10".
        store.addNotifications(IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, List.of(note("10", "a"), note("9", "b")));
        assertEquals("9", store.getLatestId(), "ids sort as text");
        // Id "7" was never stored and ("10", "a") matches what is stored, so only the third call,
        // which changes the summary, yields "updated 10 new".
        store.updateNotification(note("7", "x"));
        store.updateNotification(note("10", "a"));
        store.updateNotification(note("10", "new"));
        // The expected events hold one count entry, so this call with Integer.MAX_VALUE as total
        // reaches no listener; the next one, 1 to 4, does, and the store's count becomes 4.
        store.notifyCountUpdate(IFYINotificationListener$CountUpdateType.BADGE, null, 1, Integer.MAX_VALUE);
        store.notifyCountUpdate(IFYINotificationListener$CountUpdateType.BADGE, null, 1, 4);
        assertEquals(List.of("added SUBSCRIPTION 2", "updated 10 new", "count 1->4"), recorder.events);
        assertEquals(4, store.getCount());
    }

    @Test
    void readFlagIsResentOnlyOnceNotificationsAreStoredWithTheLatestMarker() {
        Subscription2 subscription = new Subscription2(20, null);
        // Subscription2 is built without an app id, so subscribe fills it from the hub's topic
        // "app"; the first sent message carries the hub's tag "/fyi".
        hub.subscribe(subscription, null);
        assertEquals("app", subscription.getAppId(), "the hub's topic fills a missing app id");
        assertEquals("/fyi", transport.sent.get(0).getValue("tag"));
        // Enabling before any notification is stored sends nothing, so the subscription request
        // stays the only message.
        hub.setEnabled(true);
        assertEquals(1, transport.sent.size(), "nothing stored yet, nothing resent");
        hub.addNotifications(IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, List.of(note("3", "a")));
        // With notification "3" stored, setFlag resends the subscription, and the second message
        // carries "3" as readMarker, read as true, and "f1" as fallbackId.
        hub.setFlag("f1", true);
        assertEquals(2, transport.sent.size());
        JsonEncoder resent = transport.sent.get(1);
        assertEquals("3", resent.getValue("readMarker"));
        assertEquals(Boolean.TRUE, resent.getValue("read"));
        assertEquals("f1", resent.getValue("fallbackId"));
    }

    @Test
    void stoppedSubscriptionIsNotResentAndResetDropsListeners() {
        hub.subscribe(new Subscription2(20, null), null);
        hub.sendQuery("id", null);
        hub.addNotifications(IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, List.of(note("3", "a")));
        // This counts the subscription and the query, so the check after setEnabled(false) shows
        // that disabling adds no message.
        int before = transport.sent.size();
        hub.setEnabled(false);
        assertEquals(before, transport.sent.size());
        hub.addListener(recorder);
        // reset drops the listener and makes isActive false, so the recorder has to be added
        // again; even so, note "4" reaches nobody until restartExecutor, after which only note "5"
        // is recorded.
        hub.reset();
        assertFalse(hub.isActive());
        hub.addListener(recorder);
        hub.addNotifications(IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, List.of(note("4", "b")));
        assertTrue(recorder.events.isEmpty(), "after reset tasks are skipped until the executor restarts");
        hub.restartExecutor();
        hub.addNotifications(IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, List.of(note("5", "c")));
        assertEquals(List.of("added SUBSCRIPTION 1"), recorder.events);
    }

    @Test
    void countUpdateWithoutNotificationIsOnlyLogged() {
        hub.addListener(recorder);
        // A DispatchHandler of this hub gets a CountMessage whose payload holds only a count of 3,
        // and the listener records nothing.
        hub.new DispatchHandler().writeMessage(new CountMessage(1, new h(Map.of("count", 3))), null);
        assertTrue(recorder.events.isEmpty());
    }
}
