package feature.ui;

import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * Controls the tooltips the application shows through Swing's shared tooltip manager.
 */
public final class TooltipManager {

  private TooltipManager() {
  }

  /**
   * Hides the tooltip shown now, if any, without turning tooltips off: the shared manager is
   * switched off and on again, which drops the visible tip. Runs on the event thread.
   */
  public static void hide() {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(TooltipManager::hide);
      return;
    }
    ToolTipManager manager = ToolTipManager.sharedInstance();
    if (manager.isEnabled()) {
      manager.setEnabled(false);
      manager.setEnabled(true);
    }
  }
}
