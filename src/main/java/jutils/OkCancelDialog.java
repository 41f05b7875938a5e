package jutils;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import twslaunch.trader.common.BaseUICommon;

/**
 * A dialog with OK and Cancel buttons (see {@link BaseDialog}).
 */
public class OkCancelDialog extends BaseDialog {
  private static final long serialVersionUID = 1L;

  public OkCancelDialog(Window owner) {
    super(owner, true);
  }

  public OkCancelDialog(Component parent) {
    super(StringUtils.getWindow(parent), true);
  }

  /**
   * The owner for a dialog opened over the window: FIND_BETTER_PARENT takes the active window
   * when the given one is missing or hidden; the other types keep the given window.
   */
  public static Window ownerFor(Window window, BaseUICommon.WindowType type) {
    if (type == BaseUICommon.WindowType.FIND_BETTER_PARENT && (window == null || !window.isShowing())) {
      Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
      if (active != null) {
        return active;
      }
    }
    return window;
  }

  /** The window of the first component that has one. */
  public static Window ownerFor(Component first, Component second) {
    Window w = StringUtils.getWindow(first);
    return w != null ? w : StringUtils.getWindow(second);
  }
}
