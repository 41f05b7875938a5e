package trader.order.confirm.muni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The keyboard shortcut of the comparable bonds table that opens the order window of the step.
 */
class OpenBondAction implements ActionListener {
   final ComparableBondsPanel2 panel;
   final ComparableBondsTable table;

   OpenBondAction(ComparableBondsPanel2 panel, ComparableBondsTable table) {
      this.panel = panel;
      this.table = table;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      ComparableBondsPanel2.openOrderDialog(this.panel);
   }
}
