package jutils.thread;

/**
 * Lets something happen once: only the first trigger gets true (see {@link ThreadStateGuard}).
 */
public class OneShot extends ThreadStateGuard {
  public boolean trigger(boolean value) {
    return trySet(value);
  }
}
