package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;

import jtable.layout.LayoutScope;

/**
 * Switches the column of a mode item to the item's mode (inverted or normal) through a layout
 * change of the item's table (see ColumnTypeCallback).
 */
class EventTypeMapping implements ActionListener {

    final ColumnTypeMenuItem2 menuItem;

    EventTypeMapping(ColumnTypeMenuItem2 menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (ColumnTypeMenuItem2.getColumn(menuItem) == null) {
            return;
        }
        ClientContext.instance().layoutRegistry().update(LayoutScope.TABLE,
                ColumnTypeMenuItem2.getTable(menuItem), new ColumnTypeCallback(this));
    }
}
