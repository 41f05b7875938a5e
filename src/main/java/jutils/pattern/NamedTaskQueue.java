package jutils.pattern;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jutils.StringUtils;

/**
 * Runs named pieces of work on the Swing event thread: the work given at {@link #begin} runs
 * unless {@link #end} for the same name comes first.
 */
public class NamedTaskQueue {
  private final Map<String, Runnable> pending = new ConcurrentHashMap<>();

  /** Queues the work under the name, replacing queued work of that name. */
  public void begin(String name, Runnable work) {
    pending.put(name, work);
    StringUtils.invokeLater(() -> {
      Runnable w = pending.remove(name);
      if (w != null) {
        w.run();
      }
    });
  }

  /** Drops the queued work of the name. */
  public void end(String name) {
    pending.remove(name);
  }
}
