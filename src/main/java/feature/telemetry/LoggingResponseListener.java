/*
 * Logs telemetry replies at info level and error labels at error level through LoginTelemetry's
 * logger, acting on neither.
 */
package feature.telemetry;

import org.json.JSONObject;

final class LoggingResponseListener implements TelemetryWriter {
    @Override
    public void writeJson(final JSONObject json) {
        LoginTelemetry.getLogger().info("### sendTelemetry.process: " + json.toString());
    }

    @Override
    public void setLabel(final String label) {
        LoginTelemetry.getLogger().error("### sendTelemetry.error: " + label);
    }
}
