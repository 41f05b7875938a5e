package jutils.async;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jutils.StringUtils;

/**
 * A named background thread that runs tasks after a delay. A timer made with a task and a delay
 * runs that task each time it is triggered or started.
 */
public class TaskTimer {
  private final ScheduledExecutorService executor;
  private final Runnable task;
  private final long delayMillis;
  private ScheduledFuture<?> pending;

  public TaskTimer(String name) {
    this(name, null, 0);
  }

  protected TaskTimer(String name, Runnable task, long delayMillis) {
    this.executor = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread t = new Thread(r, name);
      t.setDaemon(true);
      return t;
    });
    this.task = task;
    this.delayMillis = delayMillis;
  }

  /** A timer that runs the task the delay after each start. */
  public static TaskTimer create(int delayMillis, Runnable task) {
    return new TaskTimer("TaskTimer-" + task.getClass().getSimpleName(), task, delayMillis);
  }

  /** A timer that runs the task at once on each trigger. */
  public static TaskTimer create(Runnable task) {
    return create(0, task);
  }

  /** Runs the task once after the delay on a shared timer thread. */
  public static void runLater(int delayMillis, Runnable task) {
    SHARED.schedule(wrap(task), Math.max(0, delayMillis));
  }

  private static final TaskTimer SHARED = new TaskTimer("TaskTimer-shared");

  private static Runnable wrap(Runnable task) {
    return () -> {
      try {
        task.run();
      } catch (RuntimeException e) {
        StringUtils.logError("Timer task failed: " + task, e);
      }
    };
  }

  /** Runs the task after the delay on this timer's thread. */
  public synchronized void schedule(Runnable work, long delayMillis) {
    pending = executor.schedule(wrap(work), Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
  }

  /** Runs this timer's task after its delay; a waiting run is replaced. */
  public synchronized void start() {
    cancel();
    if (task != null) {
      schedule(task, delayMillis);
    }
  }

  /** Runs this timer's task now on its thread. */
  public synchronized void trigger() {
    cancel();
    if (task != null) {
      schedule(task, 0);
    }
  }

  /** Drops the waiting run. */
  public synchronized void cancel() {
    if (pending != null) {
      pending.cancel(false);
      pending = null;
    }
  }

  /** Stops the timer's thread; waiting runs are dropped. */
  public void stop() {
    executor.shutdownNow();
  }

  public void destroy() {
    stop();
  }
}
