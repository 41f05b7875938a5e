package jutils.pattern;

/**
 * Ready-made tasks.
 */
public final class Runnables {
  /** A task that does nothing, for callers that need one. */
  public static final Runnable NOOP = () -> { };

  private Runnables() {
  }
}
