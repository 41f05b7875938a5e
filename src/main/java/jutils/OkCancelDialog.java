package jutils;

import java.awt.Component;
import java.awt.Window;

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

  /** The window of the first component that has one. */
  public static Window ownerFor(Component first, Component second) {
    Window w = StringUtils.getWindow(first);
    return w != null ? w : StringUtils.getWindow(second);
  }
}
