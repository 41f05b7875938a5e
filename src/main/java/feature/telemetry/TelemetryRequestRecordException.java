/*
 * Builds telemetry requests for logged exceptions. buildExceptionString turns a Log4j event and
 * its throwable into semicolon-separated key=value fields for severity, thread, message, exception
 * and stack trace, then caps the result in length. The constructor wraps a data string with the
 * EXCEPTION type, the session start time and the current time in the getJson record, logging any
 * failure.
 */
package feature.telemetry;

import feature.telemetry.shared.TelemetryBaseRequest;
import feature.telemetry.shared.TelemetryConstants;

import java.util.Arrays;

import jutils.StringUtils;

import org.apache.logging.log4j.core.LogEvent;

public class TelemetryRequestRecordException extends TelemetryBaseRequest {
    private static final String FIELD_SEPARATOR = ";";
    private static final String STACK_PREFIX = "\n\tat ";
    /**
     * The message is cut to this length by sanitizeWithLimit before double quotes are removed.
     */
    private static final int MAX_MESSAGE_LENGTH = 1000;
    /**
     * The whole field string is truncated to this length once it is fully built.
     */
    private static final int MAX_DATA_LENGTH = 8000;

    public TelemetryRequestRecordException(long sessionStartTime, String data) {
      org.json.h record = getJson();
      setEstimatePayloadSize(data.length());
      try {
         record.b(TelemetryConstants.RequestKey.SESSION_START_TIME.jsonValue(), sessionStartTime);
         record.c(TelemetryConstants.RequestKey.REQUEST_TYPE.jsonValue(), TelemetryConstants.RequestValue.EXCEPTION.jsonValue());
         record.b(TelemetryConstants.RequestKey.CURRENT_TIME.jsonValue(), currentTimeSeconds());
         record.c(TelemetryConstants.RequestKey.REQUEST_DATA.jsonValue(), data);
      } catch (Exception exception) {
         LOGGER.error("Exception occurred", exception);
      }
   }

   public static String buildExceptionString(LogEvent le, Throwable t) {
      String message;
      // This reads the suspended state; only while it is set does a null log message become an
      // empty string.
      boolean disabled = TelemetryManager.isSuspended();
      StringBuilder fields = new StringBuilder();
      fields.append(TelemetryConstants.ExceptionData.SEVERITY.jsonValue()).append("=").append(le.getLevel().toString()).append(";");
      fields.append(TelemetryConstants.ExceptionData.THREAD.jsonValue()).append("=").append(le.getThreadName()).append(";");

      if (disabled) {
         if (le.getMessage() == null) {
            message = "";
         } else {
            message = le.getMessage().getFormattedMessage();
         }
      } else {
         message = le.getMessage().getFormattedMessage();
      }

      fields.append(TelemetryConstants.ExceptionData.MESSAGE.jsonValue()).append("=").append(TelemetryUtils.sanitizeWithLimit(message, MAX_MESSAGE_LENGTH).replaceAll("\"", StringUtils.EMPTY)).append(";");
      fields.append(TelemetryConstants.ExceptionData.EXCEPTION.jsonValue()).append("=").append(t.toString()).append(";");
      // Frames are joined with a newline, a tab and "at " between them, and the stack field
      // repeats t.toString() before the first frame, so a two-frame trace reads toString, prefix,
      // frame1, prefix, frame2.
      String stackTrace = StringUtils.join(STACK_PREFIX, Arrays.asList(t.getStackTrace()));
      fields.append(TelemetryConstants.ExceptionData.STACKTRACE.jsonValue()).append("=").append(t.toString()).append(STACK_PREFIX).append(stackTrace);

      // Truncation comes after every field is added, so severity and thread at the front survive
      // while a long stack trace loses its tail.
      String result = TelemetryUtils.truncate(fields.toString(), MAX_DATA_LENGTH);
      // When StringUtils.isFlagSet() holds, the suspended state is set to the opposite of the
      // value read at the start.
      if (StringUtils.isFlagSet()) {
         TelemetryManager.setSuspended(!disabled);
      }
      return result;
   }
}
