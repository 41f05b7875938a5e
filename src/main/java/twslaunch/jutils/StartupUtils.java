package twslaunch.jutils;

import java.awt.GraphicsEnvironment;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Start-up settings of the Java runtime, applied once before any window opens: logs the runtime,
 * lets uncaught exceptions reach the log and sets the desktop properties the launcher relies on.
 */
public final class StartupUtils {
  private static final Logger LOGGER = LogManager.getLogger(StartupUtils.class);
  private static boolean done;

  private StartupUtils() {
  }

  public static synchronized void init() {
    if (done) {
      return;
    }
    done = true;
    LOGGER.info("Java {} ({}) on {} {} ({}), headless={}", System.getProperty("java.version"), System.getProperty("java.vendor"),
        System.getProperty("os.name"), System.getProperty("os.version"), System.getProperty("os.arch"), GraphicsEnvironment.isHeadless());
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> LOGGER.error("Uncaught exception in thread {}", t.getName(), e));
    // Text anti-aliasing and the Mac menu bar unless the user set them.
    setDefault("awt.useSystemAAFontSettings", "on");
    setDefault("swing.aatext", "true");
    if (System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("mac")) {
      setDefault("apple.laf.useScreenMenuBar", "true");
    }
  }

  private static void setDefault(String key, String value) {
    if (System.getProperty(key) == null) {
      System.setProperty(key, value);
    }
  }
}
