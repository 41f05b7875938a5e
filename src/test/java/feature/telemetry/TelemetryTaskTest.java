package feature.telemetry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The once-a-second telemetry task: it opens the session once, then sends what was recorded within the budget. */
class TelemetryTaskTest {

    private static TelemetryManager manager() throws ReflectiveOperationException {
        Field f = TelemetryManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        return (TelemetryManager) f.get(null);
    }

    private static void awaitCount(AtomicInteger count, int expected) throws InterruptedException {
        for (int i = 0; i < 60 && count.get() != expected; i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, count.get());
    }

    @AfterEach
    void stop() throws ReflectiveOperationException {
        if (manager() != null) {
            TelemetryManager.disable(manager()); // so stopping sends no closing request without a server
        }
        TelemetryManager.stop();
    }

    /** Starts telemetry and lets the task send the session start; the server's reply opens the session. */
    private static TelemetryManager openSession() throws Exception {
        TelemetryManager.start();
        TelemetryManager m = manager();
        AtomicInteger pending = TelemetryManager.getPendingRequests(m);
        int before = pending.get();
        awaitCount(pending, before + 1); // the first tick sends the session start
        Thread.sleep(1300);
        assertEquals(before + 1, pending.get()); // and later ticks do not send it again
        TelemetryManager.setHealthMonitorFrequency(m, 0);
        TelemetryManager.getResponseHandler(m).writeJson(new JSONObject("{\"type\":\"session_start\"}"));
        TelemetryManager.setEventRecordRequestFrequency(m, 0);
        return m;
    }

    @Test
    void theSessionOpensOnceAndARecordedSearchIsSentWithItsDefinition() throws Exception {
        TelemetryManager m = openSession();
        AtomicInteger pending = TelemetryManager.getPendingRequests(m);
        int open = pending.get();
        TelemetryManager.logSearch(new JButton("Find"), "ibm");
        awaitCount(pending, open + 2); // one request with the new definition, one with the event
        Thread.sleep(1300);
        assertEquals(open + 2, pending.get()); // nothing is sent twice
    }

    @Test
    void eventsOverTheMinuteBudgetWaitForALaterTick() throws Exception {
        TelemetryManager m = openSession();
        AtomicInteger pending = TelemetryManager.getPendingRequests(m);
        int open = pending.get();
        TelemetryManager.setMaxDataSizePerMin(m, 1);
        TelemetryManager.logSearch(new JButton("Find"), "ibm");
        awaitCount(pending, open + 1); // only the definition goes out
        Thread.sleep(1300);
        assertEquals(open + 1, pending.get());
        TelemetryManager.setMaxDataSizePerMin(m, 10000);
        awaitCount(pending, open + 2); // the held event follows once the budget allows it
    }
}
