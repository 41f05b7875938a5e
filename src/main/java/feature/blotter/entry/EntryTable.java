package feature.blotter.entry;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table a new ticket is typed into. Moving the focus into it with the keyboard lands on its
 * first cell going forward and on its last cell going backward.
 */
public class EntryTable extends JTable {

    private static final long serialVersionUID = 1L;

    public EntryTable(TableModel model) {
        super(model);
        setSurrendersFocusOnKeystroke(true);
    }

    /** Selects the first cell, so typing goes into the first field of the ticket. */
    public void selectFirstCell() {
        selectCell(0, 0);
    }

    /** Selects the last cell of the last row. */
    public void selectLastCell() {
        selectCell(getRowCount() - 1, getColumnCount() - 1);
    }

    private void selectCell(int row, int column) {
        if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
            return;
        }
        changeSelection(row, column, false, false);
        scrollRectToVisible(getCellRect(row, column, true));
    }
}
