/*
 * Tells whether a collection of actions is empty.
 */
package twslaunch.jutils;

import java.util.Collection;

/**
 * Collection checks of actions.
 */
public final class ActionHelper {
  private ActionHelper() {
  }

  public static boolean isEmpty(Collection<?> c) {
    // A null collection counts as empty, so callers need no separate null check.
    return c == null || c.isEmpty();
  }
}
