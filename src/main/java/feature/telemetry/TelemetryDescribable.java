package feature.telemetry;

/**
 * Lets an object supply its own text for telemetry data.
 */
public interface TelemetryDescribable {
    /** @return A string that describes the object in telemetry data */
    String getTelemetryDescription();
}
