package twslaunch.feature.telemetry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the telemetry of the login under way and of finished logins not yet sent. Nothing is kept
 * while telemetry is disabled.
 */
public final class LoginTelemetryStore {

  private static final LoginTelemetryStore INSTANCE = new LoginTelemetryStore();

  private final List<LoginTelemetryEntry> pending = Collections.synchronizedList(new ArrayList<>());
  private volatile LoginTelemetryEntry current;

  private LoginTelemetryStore() {
  }

  public static LoginTelemetryStore getInstance() {
    return INSTANCE;
  }

  /** Starts the record of a new login attempt; an unfinished earlier one becomes pending. */
  public synchronized LoginTelemetryEntry startRecord(LoginTelemetryRecord.Type type) {
    finishCurrent();
    current = new LoginTelemetryEntry(type, System.currentTimeMillis());
    return current;
  }

  /** The record of the login under way; a new one is started when there is none. */
  public synchronized LoginTelemetryEntry getCurrentRecord() {
    if (current == null) {
      current = new LoginTelemetryEntry(LoginTelemetryRecord.Type.LOGIN, System.currentTimeMillis());
    }
    return current;
  }

  /** Moves the record under way to the pending ones, to be sent after login. */
  public synchronized void finishCurrent() {
    if (current != null && TelemetrySettings.getInstance().isEnabled()) {
      pending.add(current);
    }
    current = null;
  }

  /** The records waiting to be sent; the sender clears the list once they are sent. */
  public List<LoginTelemetryEntry> getPendingRecords() {
    return pending;
  }
}
