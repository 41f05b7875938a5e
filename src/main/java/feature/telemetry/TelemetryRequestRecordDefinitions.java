/*
 * Builds the telemetry request that lists event definitions. The constructor first serialises the
 * definitions into a comma-separated id:source string and uses its length as the size estimate. It
 * then passes the session start time, the EVENT_DEFINITIONS type, the value of FixLogon.buildKey()
 * under key "b", and that string to the getJson record, logging any failure.
 */
package feature.telemetry;

import feature.telemetry.shared.TelemetryBaseRequest;
import feature.telemetry.shared.TelemetryConstants;

import java.util.AbstractCollection;
import java.util.Iterator;

import jfix.FixLogon;

public class TelemetryRequestRecordDefinitions extends TelemetryBaseRequest {
   public TelemetryRequestRecordDefinitions(long sessionStartTime, AbstractCollection<TelemetryEventDefinition> defs) {
      String payload = buildDefinitionsString(defs);
      setEstimatePayloadSize(payload.length());
      org.json.h record = getJson();
      try {
         record.b(TelemetryConstants.RequestKey.SESSION_START_TIME.jsonValue(), sessionStartTime);
         record.c(TelemetryConstants.RequestKey.REQUEST_TYPE.jsonValue(), TelemetryConstants.RequestValue.EVENT_DEFINITIONS.jsonValue());
         record.c("b", FixLogon.buildKey());
         record.c(TelemetryConstants.RequestKey.REQUEST_DATA.jsonValue(), payload);
      } catch (Exception exception) {
         LOGGER.error("Exception occurred", exception);
      }
   }

   /**
    * Joins definitions as id:source separated by commas, with each source passed through
    * replaceCommaColon; for example, ids 3 and 7 with sources A and B give "3:A,7:B". When
    * telemetry is disabled, the loop stops before the first entry, so the result is empty, as it
    * is for an empty collection.
    */
   public static String buildDefinitionsString(AbstractCollection<TelemetryEventDefinition> defs) {
      StringBuilder data = new StringBuilder();
      boolean disabled = TelemetryManager.isDisabled();
      boolean hasValuesSet = false;
      Iterator<TelemetryEventDefinition> iterator = defs.iterator();

      while (iterator.hasNext()) {
         TelemetryEventDefinition def = iterator.next();
         if (disabled) {
            break;
         }

         if (hasValuesSet) {
            data.append(',');
         }

         data.append(def.getId());
         data.append(':');
         data.append(TelemetryUtils.replaceCommaColon(def.getSource()));
         hasValuesSet = true;
      }

      return data.toString();
   }
}
