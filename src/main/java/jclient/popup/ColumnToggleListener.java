package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Flips the column visibility of the menu item's table when the item is used.
 */
class ColumnToggleListener implements ActionListener {
    private final ColumnToggleMenuItem2 item;

    ColumnToggleListener(ColumnToggleMenuItem2 item) {
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ColumnToggleMenuItem2.toggle(item);
    }
}
