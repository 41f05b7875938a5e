/*
 * Mouse listener of an option leg table. A left click on a selectable leg toggles that leg's
 * selection in the table's combo context, fires a change and repaints the table.
 */
package trader.option.combo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Selects the leg clicked in a selectable leg table, or takes it out of the selection. */
class LegMouseAdapter extends MouseAdapter {
   final OptionLegTable table;

   LegMouseAdapter(OptionLegTable table) {
      this.table = table;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      if (!SwingUtilities.isLeftMouseButton(e)) {
         return;
      }
      int row = table.rowAtPoint(e.getPoint());
      // rowAtPoint gives -1 outside any row, so such clicks are ignored. Non-left clicks, rows
      // that are not legs and legs that refuse selection are also skipped further down.
      if (row < 0) {
         return;
      }
      Object value = table.optionModel.getRowAt(row);
      if (!(value instanceof ComboLeg)) {
         return;
      }
      ComboLeg leg = (ComboLeg) value;
      if (!leg.isSelectable()) {
         return;
      }
      ComboContext context = table.optionModel;
      context.setSelected(leg, !context.isSelected(leg));
      context.fireChanged();
      table.repaint();
   }
}
