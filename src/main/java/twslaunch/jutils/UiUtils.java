/*
 * Forwards the message to StringUtils.showMessage without a parent component.
 */
package twslaunch.jutils;

import java.awt.Component;

import jutils.StringUtils;

/**
 * Message boxes of the launcher.
 */
public final class UiUtils {
  private UiUtils() {
  }

  public static void showMessage(String message) {
    // The cast picks the Component overload for the null argument.
    StringUtils.showMessage((Component) null, message);
  }
}
