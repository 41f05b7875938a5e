package twslaunch.feature.telemetry;

/** Whether telemetry may be collected and sent for this session. */
public final class TelemetrySettings {

  private static final TelemetrySettings INSTANCE = new TelemetrySettings();

  private volatile boolean enabled = true;

  private TelemetrySettings() {
  }

  public static TelemetrySettings getInstance() {
    return INSTANCE;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
