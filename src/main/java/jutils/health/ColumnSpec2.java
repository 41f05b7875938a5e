package jutils.health;

import java.util.Set;

import org.apache.logging.log4j.LogManager;

/**
 * Is told about the deadlocks found; {@link #DEFAULT} logs them.
 */
@FunctionalInterface
public interface ColumnSpec2 {
  /** Logs each deadlocked pair as an error. */
  ColumnSpec2 DEFAULT = pairs -> {
    for (DeadlockPair f : pairs) {
      LogManager.getLogger(ColumnSpec2.class).error("Deadlock: {}", f);
    }
  };

  void onDeadlocks(Set<DeadlockPair> pairs);
}
