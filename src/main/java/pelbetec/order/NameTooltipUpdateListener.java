package pelbetec.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

/**
 * Updates the tooltip of the owner's name component from its text when an action fires
 */
class NameTooltipUpdateListener implements ActionListener {
  final NameTooltipOwner owner;

  NameTooltipUpdateListener(NameTooltipOwner tipOwner) {
    owner = tipOwner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The refresh runs in a later task, so the name is read after the event has been handled.
    StringUtils.invokeLater((Runnable) this::refreshTooltip);
  }

  private void refreshTooltip() {
    String newName = NameTooltipOwner.nameComponentOf(owner).getDisplayName();
    String[] choices = PriceTypeCombo.getMarkers();
    // With markers, an empty name sets a null tooltip so no blank tip shows. Without markers, the
    // name is used as it is.
    NameTooltipOwner.nameComponentOf(owner).setToolTipText(choices == null || StringUtils.isNotEmpty(newName) ? newName : null);
  }
}
