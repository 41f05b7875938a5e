/*
 * Describes one edge of a deadlock: the thread info of a waiting thread, the info of the thread
 * blocking it, and the lock involved. Equality and hashing use only the two thread ids.
 */
package jutils.health;

import java.lang.management.ThreadInfo;
import java.util.Objects;

/**
 * A pair of deadlocked threads: the one waiting and the one holding the lock it waits for.
 */
public final class DeadlockPair {
  private final ThreadInfo waiting;
  private final ThreadInfo blocker;
  private final Object lock;

  public DeadlockPair(ThreadInfo waiting, ThreadInfo blocker, Object lock) {
    this.waiting = waiting;
    this.blocker = blocker;
    this.lock = lock;
  }

  public ThreadInfo getWaiting() {
    return waiting;
  }

  public ThreadInfo getBlocker() {
    return blocker;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof DeadlockPair)) {
      return false;
    }
    DeadlockPair f = (DeadlockPair) o;
    // Pairs with the same waiter and blocker ids are equal even when their locks or info snapshots
    // differ.
    return id(waiting) == id(f.waiting) && id(blocker) == id(f.blocker);
  }

  private static long id(ThreadInfo t) {
    // A missing ThreadInfo maps to -1, which no live thread id takes.
    return t == null ? -1 : t.getThreadId();
  }

  @Override
  public int hashCode() {
    return Objects.hash(id(waiting), id(blocker));
  }

  @Override
  public String toString() {
    // Missing thread info prints as "?", and the lock part is dropped when there is no lock.
    return (waiting == null ? "?" : waiting.getThreadName()) + " waits for " + (blocker == null ? "?" : blocker.getThreadName())
        + (lock == null ? "" : " on " + lock);
  }
}
