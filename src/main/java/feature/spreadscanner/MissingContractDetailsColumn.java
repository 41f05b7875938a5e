package feature.spreadscanner;

/**
 * Scrolls a spread scanner table so that its selected row shows; does nothing while no row is
 * selected.
 */
class MissingContractDetailsColumn implements Runnable {
   final SpreadScannerTable table;

   MissingContractDetailsColumn(SpreadScannerTable table) {
      this.table = table;
   }

   @Override
   public void run() {
      int row = table.getSelectedRow();
      if (row < 0 || row >= table.getRowCount()) {
         return;
      }
      table.scrollRectToVisible(table.getCellRect(row, 0, true));
   }
}
