package twslaunch.feature.welcome;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Times the start after login: each step is logged with the milliseconds since the first step and
 * since the one before; finish logs the total and starts a new trace.
 */
public final class StartupTrace {

  private static final Logger LOG = LogManager.getLogger(StartupTrace.class);

  private static long startMillis;
  private static long lastMillis;
  private static int steps;

  private StartupTrace() {
  }

  /** Logs a step; its parts (e.g. step name, class, place) are joined with " / ". */
  public static synchronized void step(String... parts) {
    long now = System.currentTimeMillis();
    if (steps == 0) {
      startMillis = now;
      lastMillis = now;
    }
    steps++;
    LOG.info("startup step {}: {} (+{} ms, {} ms total)", steps, String.join(" / ", parts), now - lastMillis, now - startMillis);
    lastMillis = now;
  }

  /** Logs the total time of the traced steps and resets the trace. */
  public static synchronized void finish() {
    if (steps == 0) {
      return;
    }
    LOG.info("startup finished after {} steps in {} ms", steps, System.currentTimeMillis() - startMillis);
    steps = 0;
  }
}
