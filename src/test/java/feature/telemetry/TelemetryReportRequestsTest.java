/*
 * Builds each telemetry report request directly, with no manager or server, and checks the JSON
 * payload it produces and its size estimate. Error, deadlock and health reports share one shape of
 * four keys: type, data, sessionStart and time. The stop request has no data. A shared helper
 * checks the session start and that the time lies in seconds between the test's start and now.
 */
package feature.telemetry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import feature.telemetry.shared.TelemetryBaseRequest;

/** The report requests a telemetry session sends: error, deadlock and health reports, and the stop of the session. */
class TelemetryReportRequestsTest {

    /**
     * Bounds the time on both sides in whole seconds: not before the value taken at test start and
     * not after the clock read here, so a millisecond stamp would fail.
     */
    private static void assertStamped(JSONObject json, long start, long before) {
        assertEquals(start, json.getLong("sessionStart"));
        long time = json.getLong("time");
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000, "current time in seconds");
    }

    @Test
    void reportsCarryTheirTypeTheSessionStartTheTimeAndTheData() {
        // Taken in seconds before the requests are built, so their stamps cannot be earlier.
        long before = System.currentTimeMillis() / 1000;
        List<TelemetryBaseRequest> reports = List.of(new TelemetryRequestError(1234L, "boom"),
                new TelemetryRequestRecordDeadlock(1234L, "t1 waits t2"),
                new TelemetryRequestRecordHealthStatus(1234L, "threads=5"));
        List<String> types = List.of("error", "deadlock", "health_status");
        List<String> data = List.of("boom", "t1 waits t2", "threads=5");
        for (int i = 0; i < reports.size(); i++) {
            JSONObject json = reports.get(i).getPayloadObject();
            assertEquals(types.get(i), json.getString("type"));
            assertEquals(data.get(i), json.getString("data"));
            assertStamped(json, 1234L, before);
            // Exactly four keys, so nothing beyond type, data and the two stamps is added.
            assertEquals(4, json.length());
            // The estimate equals the data length, for example 4 for boom, so type and stamps add
            // nothing to it.
            assertEquals(data.get(i).length(), reports.get(i).getEstimatePayloadSize(), "only the data counts toward the size");
        }
    }

    @Test
    void theStopRequestNamesTheSessionStartedAndCarriesNoData() {
        long before = System.currentTimeMillis() / 1000;
        TelemetryRequestStopSession stop = new TelemetryRequestStopSession(98765L);
        JSONObject json = stop.getPayloadObject();
        assertEquals("stop_session", json.getString("type"));
        assertStamped(json, 98765L, before);
        assertFalse(json.has("data"));
        // With no data the estimated size is 0.
        assertEquals(0, stop.getEstimatePayloadSize());
    }
}
