/*
 * Forwards event-thread scheduling and message or confirm boxes to StringUtils; the class itself
 * holds no state.
 */
package jutils;

import java.awt.Component;

/**
 * Event-thread work and message boxes; {@link StringUtils} does the work.
 */
public final class GuiUtils {
  private GuiUtils() {
  }

  public static void invokeLater(Runnable task) {
    StringUtils.invokeLater(task);
  }

  /**
   * Makes the same call as invokeLater, so the two can be used interchangeably.
   */
  public static void runLater(Runnable task) {
    StringUtils.invokeLater(task);
  }

  public static void runOnEdt(Runnable task) {
    StringUtils.runOnEdt(task);
  }

  public static boolean confirm(Component parent, Object message) {
    return StringUtils.confirm(parent, message);
  }

  public static void showMessage(Component parent, Object message) {
    StringUtils.showMessage(parent, message);
  }
}
