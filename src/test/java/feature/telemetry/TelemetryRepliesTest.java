/*
 * Feeds JSON replies straight into the response handler of a started telemetry manager and checks
 * what each does to its state: the pending request count, whether the session has started, the
 * event record request frequency and the disabled flag. The singleton is reached through its
 * private static instance field, and after each test it is disabled before it is stopped.
 */
package feature.telemetry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Server replies applied to a running telemetry session: answered, started, or switched off. */
class TelemetryRepliesTest {

    /**
     * Reads the private static instance field by reflection, so the result is the singleton that
     * start created; the after-each hook relies on the null check made on it.
     */
    private static TelemetryManager manager() throws ReflectiveOperationException {
        Field f = TelemetryManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        return (TelemetryManager) f.get(null);
    }

    @AfterEach
    void stop() throws ReflectiveOperationException {
        if (manager() != null) {
            TelemetryManager.disable(manager()); // so stopping sends no closing request without a server
        }
        TelemetryManager.stop();
    }

    @Test
    void repliesStartTheSessionAnswerRequestsOrSwitchTelemetryOff() throws ReflectiveOperationException {
        TelemetryManager.start();
        TelemetryManager m = manager();
        TelemetryWriter handler = TelemetryManager.getResponseHandler(m);
        // Read before any reply goes in, so the later check measures only what these replies
        // change.
        int pending = TelemetryManager.getPendingRequests(m).get();
        handler.writeJson(new JSONObject("{\"type\":\"ok\"}"));
        handler.writeJson(new JSONObject("{\"type\":\"other\"}"));
        // Neither the ok reply nor an unknown type opens the session; the session_start reply
        // below does.
        assertFalse(TelemetryManager.getSessionStarted(m).get());
        handler.writeJson(new JSONObject("{\"type\":\"session_start\",\"eventRecordRequestFrequency\":5}"));
        assertTrue(TelemetryManager.getSessionStarted(m).get());
        // Three replies have gone in and the pending count has dropped by exactly two.
        assertEquals(pending - 2, TelemetryManager.getPendingRequests(m).get());
        Field freq = TelemetryManager.class.getDeclaredField("eventRecordRequestFrequency");
        freq.setAccessible(true);
        // The reply's frequency of 5 is stored as 5000, scaled by 1000.
        assertEquals(5000, freq.getInt(m));
        assertFalse(TelemetryManager.isDisabled());
        // A not_ok reply switches telemetry off even after the session has opened.
        handler.writeJson(new JSONObject("{\"type\":\"not_ok\"}"));
        assertTrue(TelemetryManager.isDisabled());
    }

    @Test
    void anErrorOnARequestSwitchesTelemetryOff() throws ReflectiveOperationException {
        TelemetryManager.start();
        // Setting the label timeout on the handler, with no JSON reply at all, is enough to
        // disable the instance.
        TelemetryManager.getResponseHandler(manager()).setLabel("timeout");
        assertTrue(TelemetryManager.isDisabled(manager()));
    }
}
