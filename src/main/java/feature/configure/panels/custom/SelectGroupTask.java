package feature.configure.panels.custom;

import feature.exchangegroup.ExchangeGroup;

import javax.swing.JTable;

/**
 * Selects the row of a group in the picker's table and scrolls it into view.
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
        JTable table = ExchangeGroupDialog.tableOf(dialog);
        int row = ExchangeGroupDialog.modelOf(dialog).indexOf(group);
        if (table == null || row < 0) {
            return;
        }
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }
}
