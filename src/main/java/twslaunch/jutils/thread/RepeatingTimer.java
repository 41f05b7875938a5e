package twslaunch.jutils.thread;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Calls its listener on the Swing event thread every period while started.
 */
public class RepeatingTimer {
  private final Timer timer;

  public RepeatingTimer(int periodMillis, ActionListener listener) {
    timer = new Timer(Math.max(1, periodMillis), listener);
    timer.setRepeats(true);
    timer.setCoalesce(true);
  }

  public void start() {
    timer.start();
  }

  public void stop() {
    timer.stop();
  }

  public boolean isRunning() {
    return timer.isRunning();
  }
}
