package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jcolumn.Layout;

import jtable.layout.LayoutTable;

/**
 * Applies the face of a chosen face item to the column in the layout of the item's table (see
 * FaceLayoutCallback), and tells the layout it changed.
 */
class ComplexSelectionCallback implements ActionListener {

    final ColumnFaceMenuItem menuItem;

    ComplexSelectionCallback(ColumnFaceMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LayoutTable<?> table = ColumnFaceMenuItem.getTable(menuItem);
        if (table == null || ColumnFaceMenuItem.getColumn(menuItem) == null) {
            return;
        }
        Layout layout = table.layoutModel().getLayout();
        if (layout == null) {
            return;
        }
        new FaceLayoutCallback(this).apply(layout);
        layout.fireLayoutChanged();
    }
}
