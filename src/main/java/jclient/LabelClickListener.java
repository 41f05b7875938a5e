package jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Removes the popup's column from the table when the remove button is clicked. */
class LabelClickListener extends MouseAdapter {
    final ColumnHeaderMenu owner;

    LabelClickListener(final ColumnHeaderMenu owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(final MouseEvent e) {
        owner.removeColumn();
    }
}
