package jutils;

import java.awt.Component;

/**
 * Alert boxes (see {@link StringUtils#showWarning}).
 */
public final class Alerts {
  private Alerts() {
  }

  public static void show(Component parent, Object message) {
    StringUtils.showWarning(parent, message);
  }
}
