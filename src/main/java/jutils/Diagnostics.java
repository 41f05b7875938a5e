package jutils;

/**
 * Health checks of the running client (see {@link jutils.health.HealthCheck}).
 */
public final class Diagnostics {
  public static final Diagnostics INSTANCE = new Diagnostics();

  private Diagnostics() {
  }

  /** Logs a warning when the health checks found a problem. */
  public void check() {
    if (!jutils.health.HealthCheck.isHealthy()) {
      StringUtils.warn("Health check: deadlocked threads were found (see the log)");
    }
  }
}
