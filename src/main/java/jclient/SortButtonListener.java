package jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.RowSorter;

/** Sorts the table by the popup's column when the sort button is clicked, then closes the popup. */
class SortButtonListener extends MouseAdapter {
    final ColumnHeaderMenu owner;

    SortButtonListener(final ColumnHeaderMenu owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        final JTable table = (JTable) owner.getTable();
        final int viewColumn = ColumnHeaderMenu.accessPopupFrame(owner).getColumnIndex();
        final RowSorter<?> sorter = table.getRowSorter();
        if (sorter != null && viewColumn >= 0 && viewColumn < table.getColumnCount()) {
            // Each click steps the column's order, as a click on the header would.
            sorter.toggleSortOrder(table.convertColumnIndexToModel(viewColumn));
        }
        ColumnHeaderMenu.accessClosePopup(owner);
    }
}
