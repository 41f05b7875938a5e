package jcolumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Commits the name typed into a name entry: the refresh runs on the event thread after the
 * current event.
 */
class NameEntryAction implements ActionListener {

    final NameEntryTable table;

    NameEntryAction(NameEntryTable table) {
        this.table = table;
        table.model.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new NameEntryDoneTask(this));
    }
}
