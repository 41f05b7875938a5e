package jutils.pattern;

/**
 * Dispatchers of events.
 */
public final class Dispatchers {
  /** Handles events on the Swing event thread. */
  public static final Dispatcher DEFAULT = () -> jutils.StringUtils.EDT_EXECUTOR;

  private Dispatchers() {
  }
}
