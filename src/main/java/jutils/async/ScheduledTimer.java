package jutils.async;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A named timer thread that runs a task after a delay and then every period, until cancelled.
 */
public class ScheduledTimer {
  private final Timer timer;
  private volatile boolean cancelled;

  public ScheduledTimer(String name) {
    timer = new Timer(name, true);
  }

  public void schedule(Runnable task, long delayMillis, long periodMillis) {
    TimerTask t = task instanceof TimerTask ? (TimerTask) task : new TimerTask() {
      @Override
      public void run() {
        task.run();
      }
    };
    timer.schedule(t, delayMillis, periodMillis);
  }

  public void cancel() {
    cancelled = true;
    timer.cancel();
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
