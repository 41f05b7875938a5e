package trader.order.confirm.muni;

import jclient.Contract2;

/**
 * Runs a click on a comparable bonds table after the mouse event has been handled: a click on an
 * RFQ submit button hands the row's bond to the panel, which selects it (or shows its open RFQ).
 * Clicks on other cells do nothing.
 */
class QuoteService implements Runnable {
   final ComparableBondsMouseAdapter adapter;
   private final int row;
   private final int column;

   QuoteService(ComparableBondsMouseAdapter adapter, int row, int column) {
      this.adapter = adapter;
      this.row = row;
      this.column = column;
   }

   @Override
   public void run() {
      ComparableBondsTable table = this.adapter.table;
      if (!table.isRfqButton(this.row, this.column)) {
         return;
      }
      Contract2 contract = table.contractAt(this.row);
      ComparableBondsTable.panelOf(table).selectBond(contract);
      table.repaint();
   }
}
