package jutils;

import java.awt.Component;
import java.awt.Window;

/**
 * Runs work on the Swing event thread, optionally only while a window is still shown.
 */
public final class UiDispatcher {
  private UiDispatcher() {
  }

  public static void dispatch(Runnable task) {
    StringUtils.runOnEdt(task);
  }

  /** Runs the task on the event thread unless the window has been closed meanwhile. */
  public static void dispatch(Runnable task, Window window) {
    StringUtils.runOnEdt(() -> {
      if (window == null || window.isDisplayable()) {
        task.run();
      }
    });
  }

  /** Shows the component (a window, or a component's window) over the owner on the event thread. */
  public static void show(Component component, Component owner) {
    StringUtils.runOnEdt(() -> {
      Window w = StringUtils.getWindow(component);
      if (w != null) {
        StringUtils.centerOn(w, owner);
        w.setVisible(true);
        w.toFront();
      }
    });
  }
}
