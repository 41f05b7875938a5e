/*
 * Clears the name and code fields of a text field dialog when its clear button is pressed, then
 * has the dialog bring its buttons up to date.
 */
package feature.journal.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The dialog's clear button: empties both fields.
 */
class ClearActionListener implements ActionListener {
    final TextFieldDialog dialog;
    final JournalHtmlEditor editor;

    ClearActionListener(TextFieldDialog dialog, JournalHtmlEditor editor) {
        this.dialog = dialog;
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TextFieldDialog.getNameField(dialog).setText("");
        TextFieldDialog.getCodeField(dialog).setText("");
        // Runs after both fields are emptied, so the buttons are set from the cleared text.
        TextFieldDialog.refreshButtons(dialog);
    }
}
