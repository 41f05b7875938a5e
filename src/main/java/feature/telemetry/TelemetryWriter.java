/*
 * Contract for sinks that receive telemetry JSON objects and take a label.
 */
package feature.telemetry;

import org.json.JSONObject;

public interface TelemetryWriter {
    void writeJson(JSONObject json);
    void setLabel(String label);
}
