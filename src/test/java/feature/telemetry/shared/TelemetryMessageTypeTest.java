/*
 * Checks the shared telemetry request base and the message type lookups. A bare request is typed
 * RECORD, and what is put into the object from getJson is what toJsonObject encodes. RECORD is
 * found from its letter R, from 140 as text or from the number 140; the other inputs tried give
 * null. Health metrics each format as name=value followed by a space.
 */
package feature.telemetry.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import feature.fyi.lib.model.IJSONMessage.EncodeTypeValue;

/** Telemetry requests: the payload they encode, the message type codes and the health metric texts. */
class TelemetryMessageTypeTest {

    @Test
    void payloadFilledThroughGetterIsWhatIsEncoded() {
        TelemetryBaseRequest request = new TelemetryBaseRequest();
        // getJson is written to directly, so it hands back the payload that is later encoded
        // rather than a separate copy.
        request.getJson().put("type", "health_status");
        assertSame(TelemetryMessageType$TelemetryMessageTypeEnum.RECORD, request.getMessageType());
        assertEquals("health_status", request.toJsonObject(EncodeTypeValue.JSON_ENCODING).getString("type"));
    }

    @Test
    void typeResolvedFromJsonOrNumericCode() {
        TelemetryMessageType$TelemetryMessageTypeEnum record = TelemetryMessageType$TelemetryMessageTypeEnum.RECORD;
        assertSame(record, TelemetryMessageType.fromJsonValue("R"));
        assertSame(record, TelemetryMessageType.fromJsonValue("140"));
        assertSame(record, TelemetryMessageType.fromFixValue(140));
        assertNull(TelemetryMessageType.fromJsonValue("X"));
        // A string mixing digits and letters is neither the letter code nor a number, so it
        // resolves to null.
        assertNull(TelemetryMessageType.fromJsonValue("12A"));
        assertNull(TelemetryMessageType.fromFixValue(141));
    }

    @Test
    void healthMetricsFormatAsNameValuePairs() {
        // Concatenated, the three outputs show each pair ends in a space and the values print as
        // given: 12, 0.5 and main.
        assertEquals("cpuAvg=12 memFree=0.5 waiting=main ",
                TelemetryConstants$HealthMetric.CPUAVG.format(12L)
                + TelemetryConstants$HealthMetric.MEMFREEE.format(0.5)
                + TelemetryConstants$HealthMetric.WAITING.format("main"));
    }
}
