package jutils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subscriptions given up together: destroying the group destroys those added to it.
 */
public class SubscriptionGroup {
  private final List<SubscriptionGroup> children = new CopyOnWriteArrayList<>();
  private volatile boolean cancelled;

  /** Adds the group; it is destroyed at once when this one already is. */
  public synchronized void add(SubscriptionGroup child) {
    if (cancelled) {
      child.destroy();
    } else {
      children.add(child);
    }
  }

  public synchronized void destroy() {
    cancelled = true;
    for (SubscriptionGroup c : children) {
      c.destroy();
    }
    children.clear();
  }

  public boolean isCancelled() {
    return cancelled;
  }
}
