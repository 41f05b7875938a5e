package jutils.health;

/**
 * Makes sure what a window held is given back when it closes.
 */
public final class LeakDetector {
  private LeakDetector() {
  }

  public static void release(Object resource) {
    ResourceTracker.release(resource);
  }
}
