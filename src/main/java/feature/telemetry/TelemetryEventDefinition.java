/*
 * An immutable pair of a numeric event id and its source text, serialised as id:source by
 * TelemetryRequestRecordDefinitions.
 */
package feature.telemetry;

import mivalia.DontObfuscate;

public class TelemetryEventDefinition implements DontObfuscate {
   private final String m_source;
   private final int m_id;

   public String getSource() {
      return m_source;
   }

   public int getId() {
      return m_id;
   }

   public TelemetryEventDefinition(String source, int id) {
      m_source = source;
      m_id = id;
   }
}
