package jcolumn;

import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

import trader.common.document.JtsTextField;

/**
 * Watches a text field inside a table: once the field gains focus, the page of the table that
 * holds it becomes the selected page (after the focus change has settled).
 */
class JournalNoteList extends FocusAdapter {
    final Container container;

    JournalNoteList(JtsTextField field) {
        this.container = field;
        field.addFocusListener(this);
    }

    @Override
    public void focusGained(FocusEvent e) {
        SwingUtilities.invokeLater(new TableFocusRefresher(this));
    }
}
