/*
 * Finds the quantity combo for a blotter page. Exactly one selected row is needed; its index is
 * looked up and its columns are scanned for the quantity column. That cell is then put into edit
 * mode so its editor's combo can be taken and its hot list popup opened. A failure at any step
 * logs a warning and returns null.
 */
package fa.allocations;

import javax.swing.table.TableCellEditor;

import jclient.BlotterComponent;
import jclient.TableRow;

import jcolumn.Column;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;

class PageRowCombo extends ModelBackedCombo<BlotterComponent> {
  final PctChangeCombos owner3;

  PageRowCombo(PctChangeCombos owner, BlotterComponent pageModel) {
    super(owner, pageModel);
    this.owner3 = owner;
  }

  @Override
  protected JTSCombo findCombo() {
    TableRow[] rows = this.getCellModel().getSelectedPageRows();
    // Zero selected rows and several selected rows both fail here.
    if (rows.length != 1) {
      PctChangeCombos.getLog().warn("Could not find row on page");
      return null;
    } else {
      TableRow pageRow = rows[0];
      int rowIndex = this.getCellModel().indexOfRow(pageRow);
      if (rowIndex < 0) {
        PctChangeCombos.getLog().warn("Could not find row on page: {}", pageRow);
        return null;
      } else {
        int qtyColIdx = -1;

        // 3130 is the id of the quantity column
        for(int idx = 0; idx < this.getCellModel().getTable().getColumnCount() && qtyColIdx < 0; ++idx) {
          Column column = this.getCellModel().columnAt(idx, rowIndex, pageRow);
          if (column.getColumnId() == 3130) {
            qtyColIdx = idx;
            break;
          }
        }

        if (qtyColIdx < 0) {
          PctChangeCombos.getLog().warn("Could not find quantity column for row: {}", pageRow);
          return null;
        } else {
          // Editing starts before the editor is read, and the combo's popup is opened here, before
          // the caller switches its mode.
          this.getCellModel().getTable().editCellAt(rowIndex, qtyColIdx);
          TableCellEditor editor = this.getCellModel().editorAt(rowIndex, qtyColIdx);
          if (editor instanceof JTSCellEditor) {
            JTSCombo combo = ((JTSCellEditor)editor).jtsCombo();
            combo.openHotListPopup();
            return combo;
          } else {
            PctChangeCombos.getLog().warn("Incorrect editor type for quantity column to open toggle popup");
            return null;
          }
        }
      }
    }
  }
}
