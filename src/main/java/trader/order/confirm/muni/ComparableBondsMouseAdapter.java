/*
 * Turns a left-button press and release on the same table cell into a click. On press, the row and
 * model column go into the table as the pressed cell and that cell is repainted, so the renderer
 * can draw a pressed button. On release the cell is repainted again, and if the release hits the
 * pressed cell a QuoteService is queued on the event thread; the pressed cell is then reset to -1.
 * The motion listener can also reset the pressed cell.
 */
package trader.order.confirm.muni;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import jutils.StringUtils;

class ComparableBondsMouseAdapter extends MouseAdapter {
   final ComparableBondsTable table;

   ComparableBondsMouseAdapter(ComparableBondsTable table) {
      this.table = table;
   }

   @Override
   public void mousePressed(MouseEvent event) {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      boolean leftButton = SwingUtilities.isLeftMouseButton(event);
      if(flags != null) {
         if(!leftButton) {
            return;
         }

         ComparableBondsTable.setPressedRow(this.table, this.table.rowAtPoint(event.getPoint()));
         // The column is stored as a model index so it can be compared directly with the model
         // index computed at release.
         ComparableBondsTable.setPressedColumn(this.table, this.table.convertColumnIndexToModel(this.table.columnAtPoint(event.getPoint())));
      }

      // The stored model column is converted back to a view index to find the rectangle to
      // repaint.
      this.table.repaint(this.table.getCellRect(ComparableBondsTable.getPressedRow(this.table), this.table.convertColumnIndexToView(ComparableBondsTable.getPressedColumn(this.table)), true));
   }

   @Override
   public void mouseReleased(MouseEvent event) {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      int row = this.table.rowAtPoint(event.getPoint());
      int column = this.table.convertColumnIndexToModel(this.table.columnAtPoint(event.getPoint()));
      // The repaint is only queued, so it takes effect after the pressed cell is cleared below and
      // the button is redrawn unpressed.
      this.table.repaint(this.table.getCellRect(ComparableBondsTable.getPressedRow(this.table), this.table.convertColumnIndexToView(ComparableBondsTable.getPressedColumn(this.table)), true));
      int pressedRow = ComparableBondsTable.getPressedRow(this.table);
      if(flags != null) {
         if(pressedRow == row) {
            int pressedColumn = ComparableBondsTable.getPressedColumn(this.table);
            if(flags == null) {
               return;
            }

            // a click only counts when press and release hit the same cell
            if(pressedColumn == column) {
               // The action runs later on the event thread, after this release has finished.
               SwingUtilities.invokeLater(new QuoteService(this, row, column));
            }
         }

         // -1 marks that no cell is pressed, so the next release cannot match until a new press.
         ComparableBondsTable.setPressedRow(this.table, -1);
         ComparableBondsTable.setPressedColumn(this.table, -1);
      }
   }
}
