/*
 * Acts on a change in the FutureContractPopup's radio buttons. The alternative option selects the
 * host's current contract and switches the settings to custom. The value option triggers apply,
 * and the default option selects all in both the host and its settings. The radios are checked in
 * that order, and only the first selected one is acted on.
 */
package ia.gui.futurecontractselector;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionModeListener implements ItemListener {
   final FutureContractPopup owner;

   SelectionModeListener(FutureContractPopup owner) {
      this.owner = owner;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      if (FutureContractPopup.getRadioAlt(this.owner).isSelected()) {
         FutureContractPopup.getHost(this.owner).selectCurrentContract();
         FutureContractPopup.getHost(this.owner).getSettings().selectCustom();
      } else if (FutureContractPopup.getRadioValue(this.owner).isSelected()) {
         FutureContractPopup.triggerApply(this.owner);
      } else if (FutureContractPopup.getRadioDefault(this.owner).isSelected()) {
         FutureContractPopup.getHost(this.owner).selectAll();
         FutureContractPopup.getHost(this.owner).getSettings().selectAll();
      }

   }
}
