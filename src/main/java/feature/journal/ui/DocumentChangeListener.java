/*
 * Keeps a text field dialog's buttons in step with its fields: each insert, removal or attribute
 * change in a watched document makes the dialog refresh its buttons.
 */
package feature.journal.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Enables the dialog's search button as the fields are filled in.
 */
class DocumentChangeListener implements DocumentListener {
    final TextFieldDialog dialog;

    DocumentChangeListener(TextFieldDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        TextFieldDialog.refreshButtons(dialog);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        TextFieldDialog.refreshButtons(dialog);
    }

    /**
     * Attribute changes leave the text as it is, but the same refresh runs here so all three kinds
     * of document event are handled alike.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        TextFieldDialog.refreshButtons(dialog);
    }
}
