package norveza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The "size x 2" button of a click trader order dialog: doubles the size. */
class ControlFlags implements ActionListener {
   final ClickTraderOrderDialog dialog;

   ControlFlags(ClickTraderOrderDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      ClickTraderOrderDialog.resize(dialog, true);
   }
}
