package twslaunch.jutils.logging.config;

import java.io.File;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.DefaultConfiguration;

/**
 * Sets up logging once at start: without a Log4j configuration file the root logger gets a console
 * appender at INFO; the log file is set later with {@link #setLogFile}.
 */
public final class LoggingConfig {
  private static final String CONSOLE_APPENDER = "client-console";
  private static boolean initialized;

  private LoggingConfig() {
  }

  /** Sets up logging; later calls do nothing. */
  public static synchronized void init() {
    if (initialized) {
      return;
    }
    initialized = true;
    LoggerContext ctx = LogConfigurator.context();
    Configuration config = ctx.getConfiguration();
    if (config instanceof DefaultConfiguration) {
      Appender console = ConsoleAppender.newBuilder()
          .setName(CONSOLE_APPENDER)
          .setLayout(LogConfigurator.layout(config))
          .setConfiguration(config)
          .build();
      console.start();
      config.addAppender(console);
      for (String name : config.getRootLogger().getAppenders().keySet()) {
        config.getRootLogger().removeAppender(name);
      }
      config.getRootLogger().addAppender(console, null, null);
      config.getRootLogger().setLevel(Level.INFO);
      ctx.updateLoggers();
    }
  }

  public static synchronized boolean isInitialized() {
    return initialized;
  }

  /** Logs to the file from now on. */
  public static void setLogFile(File file) {
    init();
    LogConfigurator.configureFile(file);
  }
}
