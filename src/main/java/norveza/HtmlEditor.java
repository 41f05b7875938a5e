package norveza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The "don't show again" box of a click trader order dialog. */
class HtmlEditor implements ActionListener {
   final ClickTraderOrderDialog dialog;

   HtmlEditor(ClickTraderOrderDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      dialog.onDontShowChecked();
   }
}
