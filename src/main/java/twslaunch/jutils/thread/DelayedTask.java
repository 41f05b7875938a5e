package twslaunch.jutils.thread;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs a task on the Swing event thread after a delay in milliseconds. Starting it again while it
 * waits moves the run to a full delay from now, so a burst of requests gives one run.
 */
public class DelayedTask {
  private static final Logger LOGGER = LogManager.getLogger(DelayedTask.class);

  private final Runnable task;
  private final Timer timer;
  private volatile boolean destroyed;

  protected DelayedTask(int delayMillis, Runnable task, boolean repeating) {
    this.task = task;
    this.timer = new Timer(Math.max(0, delayMillis), e -> runTask());
    this.timer.setRepeats(repeating);
    this.timer.setCoalesce(true);
  }

  /** A task that waits to be started. */
  public static DelayedTask create(int delayMillis, Runnable task) {
    return new DelayedTask(delayMillis, task, false);
  }

  /** A task that waits to be started, with a first wait and a wait between runs (see {@link #setDelays}). */
  public static DelayedTask create(int initialMillis, int betweenMillis, Runnable task) {
    DelayedTask t = create(initialMillis, task);
    t.setDelays(initialMillis, betweenMillis);
    return t;
  }

  /** A task started at once: it runs after the delay. */
  public static DelayedTask start(int delayMillis, Runnable task) {
    DelayedTask t = create(delayMillis, task);
    t.start();
    return t;
  }

  public static DelayedTask schedule(int delayMillis, Runnable task) {
    return start(delayMillis, task);
  }

  public static DelayedTask after(int delayMillis, Runnable task) {
    return start(delayMillis, task);
  }

  public static DelayedTask runAfter(int delayMillis, Runnable task) {
    return start(delayMillis, task);
  }

  public static DelayedTask runLater(int delayMillis, Runnable task) {
    return start(delayMillis, task);
  }

  public static DelayedTask execute(int delayMillis, Runnable task) {
    return start(delayMillis, task);
  }

  /** A task that runs every period until cancelled, the first time after one period. */
  public static DelayedTask scheduleRepeating(int periodMillis, Runnable task) {
    DelayedTask t = new DelayedTask(periodMillis, task, true);
    t.start();
    return t;
  }

  /** Cancels the task when there is one. */
  public static void cancel(DelayedTask task) {
    if (task != null) {
      task.cancel();
    }
  }

  private void runTask() {
    if (destroyed) {
      return;
    }
    try {
      task.run();
    } catch (RuntimeException e) {
      LOGGER.error("Delayed task failed: {}", task, e);
    }
  }

  /** Starts the wait; a waiting task waits a full delay from now. */
  public void start() {
    if (!destroyed) {
      timer.restart();
    }
  }

  public void scheduleShow() {
    start();
  }

  public void restart() {
    start();
  }

  /** Starts the wait again, so the task runs once after the delay. */
  public void refresh() {
    start();
  }

  /** Starts the wait again, like refresh. */
  public void update() {
    start();
  }

  public void schedule() {
    start();
  }

  public void fire() {
    start();
  }

  /** Starts the wait with a new delay. */
  public void reschedule(int delayMillis) {
    timer.setInitialDelay(Math.max(0, delayMillis));
    timer.setDelay(Math.max(0, delayMillis));
    start();
  }

  public void schedule(int delayMillis) {
    reschedule(delayMillis);
  }

  /** Sets the wait before the first run and between runs of a repeating task. */
  public void setDelays(int initialMillis, int betweenMillis) {
    timer.setInitialDelay(Math.max(0, initialMillis));
    timer.setDelay(Math.max(0, betweenMillis));
  }

  public void setRepeats(boolean repeats) {
    timer.setRepeats(repeats);
  }

  /** Stops the wait; the task does not run. */
  public void cancel() {
    timer.stop();
  }

  public void stop() {
    cancel();
  }

  /** Cancels the task. */
  public void b() {
    cancel();
  }

  /** Cancels the task for good: it never runs again. */
  public void destroy() {
    destroyed = true;
    timer.stop();
  }

  /** True while the task waits to run. */
  public boolean isPending() {
    return timer.isRunning();
  }

  public boolean isRunning() {
    return timer.isRunning();
  }

  /** Runs the task now on the event thread instead of after the wait. */
  public void trigger() {
    timer.stop();
    if (SwingUtilities.isEventDispatchThread()) {
      runTask();
    } else {
      SwingUtilities.invokeLater(this::runTask);
    }
  }

  @Override
  public String toString() {
    return "DelayedTask[" + task + ", " + timer.getInitialDelay() + " ms" + (timer.isRunning() ? ", pending" : "") + "]";
  }
}
