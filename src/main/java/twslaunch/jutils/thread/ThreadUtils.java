package twslaunch.jutils.thread;

import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import java.awt.Window;

/**
 * Delayed work on the Swing event thread.
 */
public final class ThreadUtils {
  private ThreadUtils() {
  }

  /** Runs the task on the event thread after the delay in milliseconds. */
  public static void runLater(int delayMillis, Runnable task) {
    DelayedTask.start(delayMillis, task);
  }

  public static void runDelayed(int delayMillis, Runnable task) {
    runLater(delayMillis, task);
  }

  /** Repaints every window, e.g. after the log or look changed. */
  public static void refresh() {
    SwingUtilities.invokeLater(() -> {
      for (Window w : Window.getWindows()) {
        if (w.isDisplayable()) {
          RepaintManager.currentManager(w).markCompletelyDirty(w instanceof javax.swing.RootPaneContainer
              ? ((javax.swing.RootPaneContainer) w).getRootPane() : null);
          w.repaint();
        }
      }
    });
  }
}
