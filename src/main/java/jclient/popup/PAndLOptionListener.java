package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Stores the P&L column option when its check box is toggled. */
class PAndLOptionListener implements ActionListener {

    final PAndLMenuItem owner;

    PAndLOptionListener(PAndLMenuItem owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PAndLMenuItem.appContext().getConfig().getColumnSettings().setPAndLOption(owner.isSelected());
    }
}
