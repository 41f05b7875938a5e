package twslaunch.jutils;

import org.apache.logging.log4j.LogManager;

/**
 * A named daemon thread for background work; logs what the work throws.
 */
public class WorkerThread extends Thread {
  public WorkerThread(Runnable work, String name) {
    super(work, name);
    setDaemon(true);
    setUncaughtExceptionHandler((t, e) -> LogManager.getLogger(WorkerThread.class).error("Thread {} failed", t.getName(), e));
  }
}
