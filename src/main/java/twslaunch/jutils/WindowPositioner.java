package twslaunch.jutils;

import java.awt.Window;

/**
 * Places new windows: centred over their owner while it is showing, else on the screen.
 */
public final class WindowPositioner {
  private WindowPositioner() {
  }

  public static void position(Window window) {
    Window owner = window.getOwner();
    window.setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
  }
}
