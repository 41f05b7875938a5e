/*
 * Frozen-column partner of SpreadScannerTable that reads rows and row colours from an
 * AnchorComponent model and holds back selection changes. Reselecting the current row goes
 * straight to the superclass. A move to another row is deferred 200 ms through DelayedTask, with a
 * RestrictionsColumn task that carries the row, its colour and the selection flags. applySelection
 * reaches the superclass selection directly and skips that delay.
 */
package feature.spreadscanner;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;

import jclient.Contract2;
import jclient.CustomTable;
import jclient.DefaultFrozenCustomTable;
import jclient.popup.PopupAdapter;

import scanner.ScannerRow;

import veldaren.frozentable.FrozenTableLocation;

import twslaunch.jutils.thread.DelayedTask;

class LeftTable extends DefaultFrozenCustomTable {
   /**
    * Left empty, so a popup trigger on the frozen columns opens no menu.
    */
   @Override
   protected void onPopupTrigger(MouseEvent e) {
   }

   @Override
   protected PopupAdapter createPopupAdapter(CustomTable table) {
      return null;
   }

   @Override
   public void showTickerPopup(Contract2 contract, Point location) {
   }

   public LeftTable(SpreadScannerTable owner, AnchorComponent scannerPage, FrozenTableLocation location) {
      super(owner, scannerPage, location);
   }

   private AnchorComponent getScannerPage() {
      return (AnchorComponent)this.getModel();
   }

   @Override
   public void changeSelection(int row, int column, boolean toggle, boolean extend) {
      AnchorComponent scannerPage = this.getScannerPage();
      int selectedRow = this.getSelectedRow();
      ScannerRow sRow = (ScannerRow)scannerPage.getRowAt(row);
      Color bgColor = scannerPage.getRowColor(sRow);
      // Only a click on the already selected row is applied at once. With no selection,
      // getSelectedRow gives -1, which never equals a valid row, so a first selection is delayed
      // too.
      if (row == selectedRow) {
         super.changeSelection(row, column, toggle, extend);
         return;
      }

      // A different row is selected after a short delay.
      DelayedTask.schedule(200, new RestrictionsColumn(this, scannerPage, sRow, bgColor, row, column, toggle, extend));
   }

   /** Selects the cell at once, without the delay changeSelection applies. */
   static void applySelection(LeftTable table, int row, int column, boolean toggle, boolean extend) {
      table.selectNow(row, column, toggle, extend);
   }

   /**
    * Calls the superclass directly, because this class's own changeSelection would schedule the
    * delay again.
    */
   private void selectNow(int row, int column, boolean toggle, boolean extend) {
      super.changeSelection(row, column, toggle, extend);
   }
}
