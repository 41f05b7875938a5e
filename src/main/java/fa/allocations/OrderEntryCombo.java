/*
 * Finds the quantity combo for an order entry table. It climbs from the model's host component to
 * the enclosing flow-line order entry panel, then looks up the quantity column in that panel's
 * main table. It takes the combo from the cell editor at that column's row and column. Each lookup
 * that fails logs a warning and yields null.
 */
package fa.allocations;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import jcolumn.Column;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;
import veldaren.table.sparse.OrderEntryTable;

import trader.permticket.flowline.FlowLineOrderEntryPanel;

class OrderEntryCombo extends ModelBackedCombo<OrderEntryTable> {
  final PctChangeCombos owner2;

  OrderEntryCombo(PctChangeCombos owner, OrderEntryTable sparseModel) {
    super(owner, sparseModel);
    this.owner2 = owner;
  }

  @Override
  protected JTSCombo findCombo() {
    FlowLineOrderEntryPanel orderEntry = (FlowLineOrderEntryPanel)SwingUtilities.getAncestorOfClass(FlowLineOrderEntryPanel.class, this.getCellModel().getHostComponent());
    if (orderEntry == null) {
      PctChangeCombos.getLog().warn("Order Entry editor not found");
      return null;
    } else {
      // 3130 is the id of the quantity column
      Column qtyColumn = orderEntry.getMainTable().getColumnSet().getById(3130);
      if (qtyColumn == null) {
        PctChangeCombos.getLog().warn("Quantity field not found on Order Entry");
        return null;
      } else {
        TableCellEditor editor = orderEntry.getTableModel().cellEditorAt(orderEntry.getTableModel().rowOf(qtyColumn), orderEntry.getTableModel().columnOf(qtyColumn));
        JTSCombo combo = null;
        if (editor instanceof JTSCellEditor) {
          combo = ((JTSCellEditor)editor).jtsCombo();
          // Scrolling to the quantity column happens only when the editor supplied a combo.
          orderEntry.scrollToColumn(qtyColumn);
        } else {
          PctChangeCombos.getLog().warn("Quantity toggle combo popup not found");
        }

        return combo;
      }
    }
  }
}
