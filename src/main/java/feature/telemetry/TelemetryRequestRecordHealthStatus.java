/*
 * Builds a health-status telemetry request: the payload length becomes the size estimate, then the
 * session start time, the HEALTH_STATUS type, currentTimeSeconds() and the raw data go to the
 * getJson record, and failures are logged.
 */
package feature.telemetry;

import feature.telemetry.shared.TelemetryBaseRequest;
import feature.telemetry.shared.TelemetryConstants;

public class TelemetryRequestRecordHealthStatus extends TelemetryBaseRequest {
   public TelemetryRequestRecordHealthStatus(long sessionStartTime, String data) {
      org.json.h record = getJson();
      // data must be non-null, because its length is read outside the try block.
      setEstimatePayloadSize(data.length());
      try {
         record.b(TelemetryConstants.RequestKey.SESSION_START_TIME.jsonValue(), sessionStartTime);
         record.c(TelemetryConstants.RequestKey.REQUEST_TYPE.jsonValue(), TelemetryConstants.RequestValue.HEALTH_STATUS.jsonValue());
         record.b(TelemetryConstants.RequestKey.CURRENT_TIME.jsonValue(), currentTimeSeconds());
         record.c(TelemetryConstants.RequestKey.REQUEST_DATA.jsonValue(), data);
      } catch (Exception exception) {
         LOGGER.error("Exception occurred", exception);
      }
   }
}
