package jutils.thread;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A label that counts down: once started it shows the time left every period and runs the task
 * when the time is up.
 */
public class CountdownTimer extends JLabel {
  private static final long serialVersionUID = 1L;

  private final long durationMillis;
  private final Runnable onDone;
  private final Timer timer;
  private long startedAt;

  public CountdownTimer(long durationMillis, long periodMillis, Runnable onDone) {
    this.durationMillis = durationMillis;
    this.onDone = onDone;
    this.timer = new Timer((int) Math.max(1, periodMillis), e -> tick());
  }

  public void start() {
    startedAt = System.currentTimeMillis();
    setText(formatRemaining(0));
    timer.start();
  }

  public void stop() {
    timer.stop();
  }

  private void tick() {
    long elapsed = System.currentTimeMillis() - startedAt;
    if (elapsed >= durationMillis) {
      timer.stop();
      setText(formatRemaining(durationMillis));
      if (onDone != null) {
        onDone.run();
      }
    } else {
      setText(formatRemaining(elapsed));
    }
  }

  /** The text for the time elapsed: the whole seconds left. */
  protected String formatRemaining(long elapsedMillis) {
    return Long.toString((durationMillis - elapsedMillis + 999) / 1000);
  }
}
