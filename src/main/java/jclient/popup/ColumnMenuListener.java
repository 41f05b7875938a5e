package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jcolumn.SortClickHelper;
import jcolumn.SortableColumn;

/**
 * Switches the menu item's column to its other display mode and refreshes the column's layout.
 */
class ColumnMenuListener implements ActionListener {

    ColumnMenuListener(ColumnMenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(menuItem.column instanceof SortableColumn)) {
            return;
        }
        ((SortableColumn) menuItem.column).toggleFloating();
        SortClickHelper.refreshColumnLayout(menuItem.column);
    }

    final ColumnMenuItem menuItem;
}
