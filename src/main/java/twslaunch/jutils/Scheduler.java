package twslaunch.jutils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Named schedulers of timed background work; every one made here is stopped by {@link #stopAll}.
 */
public final class Scheduler {
  private static final List<ScheduledExecutorService> ALL = new CopyOnWriteArrayList<>();

  private Scheduler() {
  }

  /** A new single-thread scheduler whose daemon thread has the name. */
  public static ScheduledExecutorService create(String name) {
    ScheduledExecutorService s = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread t = new Thread(r, name);
      t.setDaemon(true);
      return t;
    });
    ALL.add(s);
    return s;
  }

  private static final ScheduledExecutorService SHARED = create("launcher-scheduler");

  /** Runs the task once after the delay on the shared scheduler. */
  public static ScheduledFuture<?> schedule(Runnable task, long delayMillis) {
    return SHARED.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
  }

  /** Runs the task every period on the shared scheduler, the first time after one period. */
  public static ScheduledFuture<?> scheduleRepeating(Runnable task, long periodMillis) {
    return SHARED.scheduleWithFixedDelay(task, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
  }

  /** Stops every scheduler; waiting tasks are dropped. */
  public static void stopAll() {
    for (ScheduledExecutorService s : ALL) {
      s.shutdownNow();
    }
    ALL.clear();
  }
}
