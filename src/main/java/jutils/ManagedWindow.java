package jutils;

import java.awt.Window;

import trader.common.WindowContext;

/**
 * A window the application manages through a session (see
 * {@link trader.common.factory.ManagedWindow}), known to the window manager by its tags and
 * kept above other windows when on top.
 */
public interface ManagedWindow extends trader.common.factory.ManagedWindow {

  /** What the window was opened with. */
  WindowContext getWindowContext();

  /** Whether the window stays above the application's other windows. */
  default boolean onTop() {
    return this instanceof Window && ((Window) this).isAlwaysOnTop();
  }

  default void setOnTop(boolean onTop) {
    if (this instanceof Window) {
      ((Window) this).setAlwaysOnTop(onTop);
    }
  }

  /** The kind of window, under which its placement is stored. */
  default String windowTag() {
    return getClass().getSimpleName();
  }

  /** Tells apart windows of one kind. */
  default String windowTagSecondary() {
    return Integer.toHexString(System.identityHashCode(this));
  }
}
