package feature.configure.panels.custom;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import feature.exchangegroup.ExchangeGroup;

/**
 * A double click on an enabled group of an exchange group picker chooses it and closes the dialog
 * as the OK button does.
 */
class GroupTableMouseListener extends MouseAdapter {

    final ExchangeGroupDialog dialog;

    GroupTableMouseListener(ExchangeGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        JTable table = ExchangeGroupDialog.tableOf(dialog);
        int row = table.rowAtPoint(e.getPoint());
        ExchangeGroup group = ExchangeGroupDialog.modelOf(dialog).groupAt(row);
        if (group == null || ExchangeGroupDialog.modelOf(dialog).isDisabled(group)) {
            return;
        }
        table.getSelectionModel().setSelectionInterval(row, row);
        dialog.acceptSelection();
    }
}
