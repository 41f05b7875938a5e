package twslaunch.jutils;

import java.awt.Window;

/**
 * Window set-up of the launcher.
 */
public final class WindowUtils {
  private WindowUtils() {
  }

  /** Sizes and places the window, resizable or not (see {@link CollectionUtils#configureWindow}). */
  public static void configure(Window window, boolean resizable) {
    CollectionUtils.configureWindow(window, resizable);
  }
}
