package jutils.health;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Watches the health of the running client: every minute it looks for deadlocked threads and logs
 * them. The client is healthy while none were found.
 */
public final class HealthCheck {
  private static final Logger LOG = LogManager.getLogger(HealthCheck.class);
  private static final long PERIOD_SECONDS = 60;
  private static final Set<Object> WATCHED = ConcurrentHashMap.newKeySet();

  private static ScheduledExecutorService executor;
  private static volatile boolean healthy = true;

  private HealthCheck() {
  }

  /** Starts the checks; later calls do nothing until {@link #shutdown}. */
  public static synchronized void init() {
    if (executor != null) {
      return;
    }
    executor = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread t = new Thread(r, "HealthCheck");
      t.setDaemon(true);
      return t;
    });
    executor.scheduleWithFixedDelay(HealthCheck::check, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
  }

  /** Stops the checks. */
  public static synchronized void shutdown() {
    if (executor != null) {
      executor.shutdownNow();
      executor = null;
    }
    WATCHED.clear();
  }

  /** True while the checks run. */
  public static synchronized boolean isEnabled() {
    return executor != null;
  }

  /** True unless the last check found deadlocked threads. */
  public static boolean isHealthy() {
    return healthy;
  }

  /** The default of the checks: on. */
  public static boolean defaults() {
    return true;
  }

  /** Stops watching the object. */
  public static void unregister(Object watched) {
    WATCHED.remove(watched);
  }

  private static void check() {
    ThreadMXBean threads = ManagementFactory.getThreadMXBean();
    long[] ids = threads.findDeadlockedThreads();
    healthy = ids == null;
    if (ids != null) {
      StringBuilder sb = new StringBuilder("Deadlocked threads:");
      for (ThreadInfo info : threads.getThreadInfo(ids, true, true)) {
        if (info != null) {
          sb.append('\n').append(info);
        }
      }
      LOG.error(sb.toString());
    }
  }
}
