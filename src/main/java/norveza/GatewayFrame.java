package norveza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The "size x 1/2" button of a click trader order dialog: halves the size. */
class GatewayFrame implements ActionListener {
   final ClickTraderOrderDialog dialog;

   GatewayFrame(ClickTraderOrderDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      ClickTraderOrderDialog.resize(dialog, false);
   }
}
