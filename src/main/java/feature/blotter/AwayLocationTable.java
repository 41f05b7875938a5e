package feature.blotter;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Table of the away locations of a ticket. A cell can be put into editing from any thread; the
 * editing starts on the event thread with the focus in the cell editor.
 */
class AwayLocationTable extends JTable {

   AwayLocationTable(TableModel model) {
      super(model);
   }

   /** Starts editing the cell later, on the event thread. */
   void startEditingLater(int row, int column) {
      SwingUtilities.invokeLater(new CellEditorStarter(this, row, column));
   }
}
