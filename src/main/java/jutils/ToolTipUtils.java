package jutils;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/**
 * Tooltip checks.
 */
public final class ToolTipUtils {
  private ToolTipUtils() {
  }

  /** True when the component shows a tooltip (has tooltip text) and the manager shows tooltips. */
  public static boolean isRegistered(JComponent c, ToolTipManager manager) {
    return c != null && c.getToolTipText() != null && (manager == null || manager.isEnabled());
  }
}
