/*
 * Builds the stop-session telemetry request in its constructor, keyed by the given session start
 * time and carrying the current time in seconds from the base request.
 */
package feature.telemetry;

import feature.telemetry.shared.TelemetryConstants;
import feature.telemetry.shared.TelemetryBaseRequest;

import org.json.JSONObject;

public class TelemetryRequestStopSession extends TelemetryBaseRequest {

    public TelemetryRequestStopSession(long sessionStartTime) {
        JSONObject request = getJson();

        try {
            request.b(TelemetryConstants.RequestKey.SESSION_START_TIME.jsonValue(), sessionStartTime);
            request.c(TelemetryConstants.RequestKey.REQUEST_TYPE.jsonValue(), TelemetryConstants.RequestValue.STOP_SESSION.jsonValue());

            request.b(TelemetryConstants.RequestKey.CURRENT_TIME.jsonValue(), currentTimeSeconds());

        } catch (Exception ex) {
            // Failures are logged rather than thrown, so construction completes even if a value
            // cannot be set.
            LOGGER.error("Exception occurred", ex);
        }
    }
}
