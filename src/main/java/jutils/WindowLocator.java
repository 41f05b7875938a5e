package jutils;

import java.awt.Component;

/**
 * Finds where a window for a component opens.
 */
public final class WindowLocator {
  private WindowLocator() {
  }

  /** Over the component's window; over the main window when it has none. */
  public static WindowLocation locate(Component c) {
    return new WindowLocation(StringUtils.getWindow(c));
  }
}
