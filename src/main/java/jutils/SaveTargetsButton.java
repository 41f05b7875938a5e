/*
 * Passes a component and tooltip manager to ToolTipUtils.isRegistered and returns its answer
 * unchanged.
 */
package jutils;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Tooltip checks (see {@link ToolTipUtils}).
 */
public final class SaveTargetsButton {
  /**
   * Private, so the class is used only through its static method.
   */
  private SaveTargetsButton() {
  }

  public static boolean isRegistered(JComponent c, ToolTipManager manager) {
    return ToolTipUtils.isRegistered(c, manager);
  }
}
