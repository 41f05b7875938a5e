package jclient;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to the filename field of a file chooser dialog and has the dialog check its input
 * again on every change of the text.
 */
final class ContractGroup implements DocumentListener {
    final FileChooserDialog dialog;

    ContractGroup(FileChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        dialog.validateInput();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        dialog.validateInput();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        dialog.validateInput();
    }
}
