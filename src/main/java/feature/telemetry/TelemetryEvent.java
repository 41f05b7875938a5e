/*
 * A mutable record of one telemetry event. Its type, id and creation time are fixed at
 * construction, while the repeat count, focus value, extra text and subtype can be changed
 * afterwards. TelemetryRequestRecordEvents reads these getters to serialise the event.
 */
package feature.telemetry;

import feature.telemetry.shared.TelemetryConstants;

import mivalia.DontObfuscate;

public class TelemetryEvent implements DontObfuscate  {
   private final long m_time;
   /**
    * Starts at 0 and counts repeats; the serialised count adds one, so 0 means a single occurrence
    * and is left out.
    */
   private int m_count;
   /**
    * A value of -1 means unset and keeps the f= field out of the serialised event.
    */
   private int m_hasFocus;
   private String m_extraData;
   private final TelemetryConstants.EventType m_type;
   private final String m_eventIdField;
   private Object m_subType;

   public TelemetryConstants.EventType getType() {
      return m_type;
   }

   public String getEventId() {
      return m_eventIdField;
   }

   public long getTime() {
      return m_time;
   }

   public long getCount() {
      return m_count;
   }

   public Object getSubType() {
      return m_subType;
   }

   public int getFocus() {
      return m_hasFocus;
   }

   public String getExtraData() {
      return m_extraData;
   }

   public void setSubType(Object subType) {
      m_subType = subType;
   }

   public void setFocus(int focus) {
      m_hasFocus = focus;
   }

   public void setExtraData(String extraData) {
      m_extraData = extraData;
   }

   public TelemetryEvent(TelemetryConstants.EventType type, String eventIdField) {
      // Creation time in milliseconds since the epoch, later turned into an offset from the batch
      // start time.
      m_time = System.currentTimeMillis();
      m_count = 0;
      m_hasFocus = -1;
 
      m_type = type;
      m_eventIdField = eventIdField;
   }

   public void incrementCount() {
      ++m_count;
   }
}
