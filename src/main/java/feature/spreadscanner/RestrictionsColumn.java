package feature.spreadscanner;

import java.awt.Color;

import scanner.ScannerRow;

/**
 * Applies a selection made in the frozen columns of a spread scanner once its delay has passed:
 * the row is selected only if it still stands at the clicked index, and the selection takes the
 * row's background colour.
 */
class RestrictionsColumn implements Runnable {
   final LeftTable table;
   final AnchorComponent page;
   final ScannerRow scannerRow;
   final Color background;
   final int row;
   final int column;
   final boolean toggle;
   final boolean extend;

   RestrictionsColumn(LeftTable table, AnchorComponent page, ScannerRow scannerRow, Color background,
         int row, int column, boolean toggle, boolean extend) {
      this.table = table;
      this.page = page;
      this.scannerRow = scannerRow;
      this.background = background;
      this.row = row;
      this.column = column;
      this.toggle = toggle;
      this.extend = extend;
   }

   @Override
   public void run() {
      // The rows may have been rearranged during the delay.
      if (row >= page.getRowCount() || page.getRowAt(row) != scannerRow) {
         return;
      }
      if (background != null) {
         table.setSelectionBackground(background);
      }
      LeftTable.applySelection(table, row, column, toggle, extend);
   }
}
