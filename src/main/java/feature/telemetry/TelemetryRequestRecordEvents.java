/*
 * Builds the telemetry request that carries a batch of events. The events are serialised into one
 * comma-separated string, and its length becomes the size estimate. The session start time, the
 * EVENT_ARRAY type and that string are then passed to the getJson record; unlike the other request
 * types, no current time is added.
 */
package feature.telemetry;

import feature.telemetry.shared.TelemetryBaseRequest;
import feature.telemetry.shared.TelemetryConstants;

import java.util.AbstractCollection;
import java.util.Iterator;

import jutils.StringUtils;

public class TelemetryRequestRecordEvents extends TelemetryBaseRequest {
    public TelemetryRequestRecordEvents( long sessionStartTime, AbstractCollection<TelemetryEvent> events, long startTime, long timeScale) {
      String payload = buildEventsString(events, startTime, timeScale);
      setEstimatePayloadSize(payload.length());
      org.json.h record = getJson();
      try {
         record.b(TelemetryConstants.RequestKey.SESSION_START_TIME.jsonValue(), sessionStartTime);
         record.c(TelemetryConstants.RequestKey.REQUEST_TYPE.jsonValue(), TelemetryConstants.RequestValue.EVENT_ARRAY.jsonValue());
         record.c(TelemetryConstants.RequestKey.REQUEST_DATA.jsonValue(), payload);
      } catch (Exception exception) {
         LOGGER.error("Exception occurred", exception);
      }
   }

   /**
    * Each event becomes offset:type;id followed by optional fields, where the offset is (time -
    * startTime) / timeScale using integer division. For example, 5500 ms after startTime with a
    * timeScale of 1000 gives 5, and a timeScale of zero throws ArithmeticException. Disabled
    * telemetry or an empty collection yields an empty string.
    */
   public static String buildEventsString(AbstractCollection<TelemetryEvent> events, long startTime, long timeScale) {
      StringBuilder data = new StringBuilder();
      boolean disabled = TelemetryManager.isDisabled();
      boolean hasValuesSet = false;
      Iterator<TelemetryEvent> iterator = events.iterator();

      while (iterator.hasNext()) {
         TelemetryEvent event = iterator.next();
         if (disabled) {
            break;
         }

         if (hasValuesSet) {
            data.append(',');
         }

         data.append((event.getTime() - startTime) / timeScale);
         data.append(':');
         data.append(event.getType().jsonValue());
         data.append(';');
         data.append(event.getEventId());
         // The count field appears only for repeated events and reports total occurrences, so two
         // incrementCount calls give ;c=3.
         if (event.getCount() > 0L) {
            data.append(";c=" + (event.getCount() + 1L));
         }

         // A focus of -1, the constructor default, is left out.
         if (event.getFocus() >= 0) {
            data.append(";f=" + event.getFocus());
         }

         // Extra data is added only when non-empty, and it goes through replaceCommaColon because
         // commas and colons separate entries and their parts.
         if (StringUtils.isNotEmpty(event.getExtraData())) {
            data.append(";d=" + TelemetryUtils.replaceCommaColon(event.getExtraData()));
         }

         hasValuesSet = true;
      }

      return data.toString();
   }
}
