package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sorts the menu's column descending, with the menu's absolute and continuous flags. */
class DescendingListener implements ActionListener {

    final ColumnActionMenu menu;

    DescendingListener(ColumnActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        menu.applySort(true, ColumnActionMenu.absoluteOf(menu), ColumnActionMenu.continuousOf(menu));
    }
}
