package twslaunch.jutils;

import java.awt.Desktop;
import java.net.URI;

import org.apache.logging.log4j.LogManager;

/**
 * Opens addresses with the desktop's browser or mail program.
 */
public final class UrlOpener {
  private UrlOpener() {
  }

  /** Opens the address ("mailto:" with the mail program); inBackground opens it off the calling thread. */
  public static void open(String url, boolean inBackground) {
    Runnable task = () -> {
      try {
        if (!Desktop.isDesktopSupported()) {
          LogManager.getLogger(UrlOpener.class).warn("No desktop to open {}", url);
          return;
        }
        URI uri = new URI(url);
        if ("mailto".equalsIgnoreCase(uri.getScheme())) {
          Desktop.getDesktop().mail(uri);
        } else {
          Desktop.getDesktop().browse(uri);
        }
      } catch (Exception e) {
        LogManager.getLogger(UrlOpener.class).warn("Cannot open {}", url, e);
      }
    };
    if (inBackground) {
      jutils.StringUtils.runAsync(task);
    } else {
      task.run();
    }
  }
}
