package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jcolumn.InvertibleColumn;
import jcolumn.SidecarColumn;

import jtable.basic.TableView;

/**
 * Switches the sidecar column of a type item to the item's kind: the item shown for active
 * columns shows the values inverted, the other one as they are; the item's table is then redrawn.
 */
class ColumnTypeListener implements ActionListener {

    final ColumnTypeMenuItem item;

    ColumnTypeListener(ColumnTypeMenuItem item) {
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SidecarColumn column = ColumnTypeMenuItem.columnOf(item);
        // A column already in the item's kind, or one that cannot switch, stays as it is.
        if (column == null || column.isActive() == ColumnTypeMenuItem.showIfTrueOf(item)
                || !(column instanceof InvertibleColumn)) {
            return;
        }
        if (ColumnTypeMenuItem.showIfTrueOf(item)) {
            ((InvertibleColumn) column).showInverted();
        } else {
            ((InvertibleColumn) column).showNormal();
        }
        TableView<?> table = ColumnTypeMenuItem.tableOf(item);
        if (table != null) {
            table.refreshData();
        }
    }
}
