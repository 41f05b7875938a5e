/*
 * Calls block on the tooltip when the pointer enters, and restarts its timer when the pointer
 * leaves.
 */
package feature.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TooltipHoverListener extends MouseAdapter {
  final ESGDisplayConfig tooltip;

  TooltipHoverListener(ESGDisplayConfig config) {
    this.tooltip = config;
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    ESGDisplayConfig.block(tooltip);
  }

  @Override
  public void mouseExited(MouseEvent e) {
    ESGDisplayConfig.restartTimer(tooltip);
  }
}
