/*
 * Forwards every press to ListEditor's static create handler for the editor given at construction;
 * the event's contents are not consulted.
 */
package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Create button of a ListEditor: adds an item.
 */
class AccountChangeListener implements ActionListener {
    final ListEditor editor;

    AccountChangeListener(ListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ListEditor.handleCreate(editor);
    }
}
