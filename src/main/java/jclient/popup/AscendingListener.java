package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sorts the menu's column ascending, with the menu's absolute and continuous flags. */
class AscendingListener implements ActionListener {

    final ColumnActionMenu menu;

    AscendingListener(ColumnActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        menu.applySort(false, ColumnActionMenu.absoluteOf(menu), ColumnActionMenu.continuousOf(menu));
    }
}
