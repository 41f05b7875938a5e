package jutils;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

/**
 * Window helpers.
 */
public final class WindowUtils {
  private WindowUtils() {
  }

  /** Shows the component's window in front, restoring it when minimized. */
  public static void bringToFront(Component c) {
    Window w = StringUtils.getWindow(c);
    if (w == null) {
      return;
    }
    if (w instanceof Frame && (((Frame) w).getExtendedState() & Frame.ICONIFIED) != 0) {
      ((Frame) w).setExtendedState(((Frame) w).getExtendedState() & ~Frame.ICONIFIED);
    }
    w.setVisible(true);
    w.toFront();
    w.requestFocus();
  }
}
