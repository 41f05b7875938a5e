package jclient.popup;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import jtable.basic.CellContext;

/**
 * Deletes the selected row of the table the context menu was shown for; the row being edited
 * counts when none is selected.
 */
final class DeleteRowAction implements ActionListener {
    final TableContextMenu menu;

    DeleteRowAction(TableContextMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Component invoker = menu.getPopup() != null ? menu.getPopup().getInvoker() : null;
        if (!(invoker instanceof JTable)) {
            return;
        }
        JTable table = (JTable) invoker;
        int row = table.getSelectedRow();
        if (row == -1) {
            row = table.getEditingRow();
        }
        if (row < 0 || !(table.getModel() instanceof CellContext)) {
            return;
        }
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        int modelRow = table.convertRowIndexToModel(row);
        ((CellContext<?>) table.getModel()).removeRowAt(modelRow);
    }
}
