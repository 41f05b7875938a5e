/*
 * Resets the table's pressed cell to -1 when the pointer moves away from it while no button is
 * held. The reset happens only when both the row and the column differ from the pressed cell: with
 * (2, 5) pressed, moving to (2, 7) or (3, 5) keeps it, and moving to (3, 7) clears it.
 */
package trader.order.confirm.muni;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import jutils.StringUtils;

class ComparableBondsMouseMotionListener extends MouseMotionAdapter {
   final ComparableBondsTable table;

   ComparableBondsMouseMotionListener(ComparableBondsTable table) {
      this.table = table;
   }

   @Override
   public void mouseMoved(MouseEvent event) {
      int row = this.table.rowAtPoint(event.getPoint());
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      int column = this.table.convertColumnIndexToModel(this.table.columnAtPoint(event.getPoint()));
      int pressed = ComparableBondsTable.getPressedRow(this.table);
      int current = row;
      if(flags != null) {
         // Staying in the pressed row is enough to keep the pressed cell.
         if(pressed == current) {
            return;
         }

         pressed = ComparableBondsTable.getPressedColumn(this.table);
         if(flags == null) {
            return;
         }

         current = column;
      }

      if(pressed != current) {
         ComparableBondsTable.setPressedRow(this.table, -1);
         ComparableBondsTable.setPressedColumn(this.table, -1);
      }

   }
}
