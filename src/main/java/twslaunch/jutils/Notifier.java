/*
 * Shows a notice through StringUtils.showMessage; casting null to Component picks that overload.
 */
package twslaunch.jutils;

import java.awt.Component;

/**
 * Notices to the user.
 */
public final class Notifier {
  private Notifier() {
  }

  public static void show(Object message) {
    jutils.StringUtils.showMessage((Component) null, message);
  }
}
