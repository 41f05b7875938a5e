package jutils;

/**
 * A named daemon thread for short background work, e.g. making something flash; logs what the
 * work throws.
 */
public class FlashThread extends Thread {
  public FlashThread(Runnable work, String name) {
    super(work, name);
    setDaemon(true);
    setUncaughtExceptionHandler((t, e) -> StringUtils.logError("Thread " + t.getName() + " failed", e));
  }

  /** A thread whose work is its own {@link #run}. */
  public FlashThread(String name) {
    this(null, name);
  }
}
