package jutils;

import java.util.concurrent.CancellationException;

/**
 * Errors of asynchronous work: making them and deciding which are worth logging.
 */
public final class ErrorUtils {
  private ErrorUtils() {
  }

  /** An error for a state the code cannot go on from. */
  public static IllegalStateException newError(String message) {
    return new IllegalStateException(message);
  }

  /** True for errors that only mean the work was given up (cancelled or interrupted). */
  public static boolean isIgnorable(Throwable t) {
    for (Throwable c = t; c != null; c = c.getCause()) {
      if (c instanceof CancellationException || c instanceof InterruptedException) {
        return true;
      }
    }
    return false;
  }

  public static boolean shouldLog(Throwable t) {
    return t != null && !isIgnorable(t);
  }
}
