package norveza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The link in a click trader order dialog's info text: opens the settings at the entry that
 * switches the dialog off.
 */
class AlgoHintState implements ActionListener {
   final ClickTraderOrderDialog dialog;

   AlgoHintState(ClickTraderOrderDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      ClickTraderOrderDialog.locateInSettings();
   }
}
