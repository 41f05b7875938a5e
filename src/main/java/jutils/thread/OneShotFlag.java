package jutils.thread;

/**
 * A flag set once: only the first caller to set it gets true (see {@link ThreadStateGuard}).
 */
public class OneShotFlag extends ThreadStateGuard {
  public boolean setOnce(boolean value) {
    return trySet(value);
  }
}
