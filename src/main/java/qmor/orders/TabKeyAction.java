package qmor.orders;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Tab in the order table: ends the edit in progress and starts editing the next cell of the
 * row, wrapping to the first cell of the next row.
 */
class TabKeyAction extends AbstractAction {
    private final JTable table;

    /** Binds the action to the key on the component. */
    TabKeyAction(JTable table, JComponent component, KeyStroke key) {
        this.table = table;
        String name = getClass().getSimpleName();
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key, name);
        component.getActionMap().put(name, this);
    }

    /** The step through the cells: +1 forward, -1 backward. */
    int step() {
        return 1;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int columns = table.getColumnCount();
        int rows = table.getRowCount();
        if (columns == 0 || rows == 0) {
            return;
        }
        int row = Math.max(table.getSelectedRow(), 0);
        int column = table.getSelectedColumn();
        if (table.isEditing()) {
            row = table.getEditingRow();
            column = table.getEditingColumn();
            if (table.getCellEditor() != null && !table.getCellEditor().stopCellEditing()) {
                return;
            }
        }
        // walk the cells in reading order until an editable one is found
        int cells = rows * columns;
        int index = row * columns + Math.max(column, 0);
        for (int i = 0; i < cells; i++) {
            index = Math.floorMod(index + step(), cells);
            int r = index / columns;
            int c = index % columns;
            if (table.isCellEditable(r, c)) {
                table.changeSelection(r, c, false, false);
                table.editCellAt(r, c);
                return;
            }
        }
    }
}
