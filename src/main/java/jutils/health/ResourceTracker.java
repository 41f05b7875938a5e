package jutils.health;

/**
 * Gives back resources (subscriptions, listeners, windows) when their owner goes away.
 */
public final class ResourceTracker {
  private ResourceTracker() {
  }

  /** Disposes of the resource (see jutils.StringUtils#dispose). */
  public static void release(Object resource) {
    jutils.StringUtils.dispose(resource);
  }
}
