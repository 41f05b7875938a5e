package jutils.prefetch;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs preparation work once in the background and tells when it is done.
 */
public class Prefetcher {
  private final AtomicBoolean started = new AtomicBoolean();
  private volatile boolean done;

  /** Runs the work in the background; later calls do nothing. */
  public void start(Runnable work) {
    if (started.compareAndSet(false, true)) {
      jutils.StringUtils.runAsync(() -> {
        try {
          work.run();
        } finally {
          done = true;
        }
      });
    }
  }

  public boolean isDone() {
    return done;
  }

  /** The prefetch of the launch, shared by the whole process. */
  private static final Prefetcher LAUNCH = new Prefetcher();

  /** Starts the launch's prefetch in the background; later calls do nothing. */
  public static void start(twslaunch.jclient.context.LaunchContext context) {
    LAUNCH.start(context::prefetch);
  }

  /** Whether the launch's prefetch has run. */
  public static boolean isLaunchPrefetchDone() {
    return LAUNCH.isDone();
  }
}
