package jutils;

import java.awt.Window;

/**
 * Where a new window opens: over an owner window, or over the main window when there is none.
 */
public final class WindowLocation {
  private final Window owner;

  public WindowLocation(Window owner) {
    this.owner = owner;
  }

  /** The window to open over, or null. */
  public Window owner() {
    return owner;
  }

  /** The window a dialog opens over: the owner. */
  public Window window() {
    return owner;
  }

  /** True when there is no owner and the main window is used. */
  public boolean useMainWindow() {
    return owner == null;
  }
}
