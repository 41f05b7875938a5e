/*
 * Sets the tooltip of the owner's destination panel to the panel's display text, doing the work
 * later through StringUtils.invokeLater when an action event arrives.
 */
package pelbetec.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veldaren.table.DestinationEntryPanel;

import jutils.StringUtils;

/**
 * Updates the tooltip of the owner's destination panel from its text when an action fires
 */
class TooltipUpdateListener implements ActionListener {
  final BotAction owner;

  TooltipUpdateListener(BotAction action) {
    owner = action;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    StringUtils.invokeLater((Runnable) this::refreshTooltip);
  }

  private void refreshTooltip() {
    String tipText = BotAction.destinationPanelOf(owner).getDisplayText();
    String[] choices = PriceTypeCombo.getMarkers();
    DestinationEntryPanel panel = BotAction.destinationPanelOf(owner);
    // Without markers the tooltip is always the text; with markers, empty text clears the tooltip
    // by setting null.
    panel.setToolTipText(choices == null || StringUtils.isNotEmpty(tipText) ? tipText : null);
  }
}
