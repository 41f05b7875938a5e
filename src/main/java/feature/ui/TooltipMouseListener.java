/*
 * Calls block on the tooltip when the pointer enters, and dismisses it when the pointer leaves
 * unless the tooltip is pinned.
 */
package feature.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TooltipMouseListener extends MouseAdapter {
  final ESGDisplayConfig tooltip;

  TooltipMouseListener(ESGDisplayConfig config) {
    this.tooltip = config;
  }

  @Override
  public void mouseExited(MouseEvent e) {
    if (ESGDisplayConfig.isPinned(tooltip)) {
      return;
    }

    ESGDisplayConfig.dismiss(tooltip);
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    ESGDisplayConfig.block(tooltip);
  }
}
