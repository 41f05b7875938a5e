package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.common.data.table.DataTable;

/**
 * Stores the item's checked state as the global preference to format prices with commas and
 * redraws the table the menu was opened on.
 */
class FormatPricesActionListener implements ActionListener {

    final FormatPricesMenuItem menuItem;

    FormatPricesActionListener(FormatPricesMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FormatPricesMenuItem.clientOf(menuItem).preferences().tableSettings()
                .setFormatPricesWithCommas(menuItem.isSelected());
        DataTable table = FormatPricesMenuItem.tableOf(menuItem);
        if (table != null) {
            table.dataTableModel().fireTableDataChanged();
        }
    }
}
