package feature.configure.panels.custom;

import java.awt.Rectangle;

import javax.swing.JTable;

import feature.exchangegroup.ExchangeGroup;

/**
 * Selects the row of a group in an exchange group picker and scrolls it into view; nothing
 * happens when the group is not listed.
 */
class SelectGroupTask implements Runnable {

    final ExchangeGroupDialog dialog;
    final ExchangeGroup group;

    SelectGroupTask(ExchangeGroupDialog dialog, ExchangeGroup group) {
        this.dialog = dialog;
        this.group = group;
    }

    @Override
    public void run() {
        int row = ExchangeGroupDialog.modelOf(dialog).indexOf(group);
        if (row < 0) {
            return;
        }
        JTable table = ExchangeGroupDialog.tableOf(dialog);
        table.getSelectionModel().setSelectionInterval(row, row);
        Rectangle cell = table.getCellRect(row, 0, true);
        table.scrollRectToVisible(cell);
    }
}
