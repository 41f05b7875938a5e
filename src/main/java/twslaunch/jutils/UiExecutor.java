package twslaunch.jutils;

import javax.swing.SwingUtilities;

/**
 * Runs work on the event thread: at once when called there, else queued; usable wherever an
 * executor is asked for (UiExecutor::execute).
 */
public final class UiExecutor {
  private UiExecutor() {
  }

  public static void execute(Runnable task) {
    if (SwingUtilities.isEventDispatchThread()) {
      task.run();
    } else {
      SwingUtilities.invokeLater(task);
    }
  }
}
