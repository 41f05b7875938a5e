/*
 * Dismisses the tooltip on any mouse press, and restarts its timer when the pointer enters.
 */
package feature.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TooltipPressListener extends MouseAdapter {
  final ESGDisplayConfig tooltip;

  TooltipPressListener(ESGDisplayConfig config) {
    this.tooltip = config;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    ESGDisplayConfig.dismiss(tooltip);
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    ESGDisplayConfig.restartTimer(tooltip);
  }
}
