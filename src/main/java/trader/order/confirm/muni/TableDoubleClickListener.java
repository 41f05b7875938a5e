package trader.order.confirm.muni;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jclient.Contract2;

/**
 * A double click on a row of the comparable bonds table picks the row's bond, as the RFQ
 * button does.
 */
class TableDoubleClickListener extends MouseAdapter {
   final ComparableBondsPanel2 panel;
   final ComparableBondsTable table;

   TableDoubleClickListener(ComparableBondsPanel2 panel, ComparableBondsTable table) {
      this.panel = panel;
      this.table = table;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      if (event.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(event)) {
         return;
      }
      Contract2 contract = this.table.contractAt(this.table.rowAtPoint(event.getPoint()));
      if (contract != null) {
         this.panel.selectBond(contract);
      }
   }
}
