package twslaunch.feature.welcome;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Logs the steps of bringing up the application after login. */
public final class WelcomeLogger {

  private static final Logger LOG = LogManager.getLogger(WelcomeLogger.class);

  private WelcomeLogger() {
  }

  public static void log(String source, String step) {
    LOG.info("{}: {}", source, step);
  }
}
