package jutils.thread;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The long-running threads of the client, interrupted together when it shuts down.
 */
public final class ThreadRegistry {
  private static final Set<Thread> THREADS = ConcurrentHashMap.newKeySet();

  private ThreadRegistry() {
  }

  public static void register(Thread t) {
    THREADS.add(t);
  }

  public static void unregister(Thread t) {
    THREADS.remove(t);
  }

  /** Interrupts every registered thread still alive and forgets them. */
  public static void shutdown() {
    for (Thread t : THREADS) {
      if (t.isAlive()) {
        t.interrupt();
      }
    }
    THREADS.clear();
  }
}
