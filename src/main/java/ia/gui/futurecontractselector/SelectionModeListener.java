package ia.gui.futurecontractselector;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Item events fire for deselection too. The listener reads the current radio state and ignores the
 * event itself.
 */
class SelectionModeListener implements ItemListener {
   final FutureContractPopup owner;

   SelectionModeListener(FutureContractPopup owner) {
      this.owner = owner;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      // Radios are checked in order (selected, count, all), and the first selected one wins. The
      // selector is updated before the settings mode is switched.
      if (FutureContractPopup.getSelectedRadio(this.owner).isSelected()) {
         FutureContractPopup.getSelector(this.owner).selectCurrentContract();
         FutureContractPopup.getSelector(this.owner).getSettings().selectCustom();
      } else if (FutureContractPopup.getCountRadio(this.owner).isSelected()) {
         FutureContractPopup.applyContractCount(this.owner);
      } else if (FutureContractPopup.getAllRadio(this.owner).isSelected()) {
         FutureContractPopup.getSelector(this.owner).selectAll();
         FutureContractPopup.getSelector(this.owner).getSettings().selectAll();
      }

   }
}
