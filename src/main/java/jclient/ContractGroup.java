package jclient;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to the filename field of a file chooser dialog: on every change of the text it keeps
 * the typed path as the dialog's file in the settings and has the dialog check its input again.
 */
final class ContractGroup implements DocumentListener {
    final FileChooserDialog dialog;

    ContractGroup(FileChooserDialog dialog) {
        this.dialog = dialog;
    }

    private void keepFileName() {
        dialog.config().fileOptions().setFileName(FileChooserDialog.filenameFieldOf(dialog).getText().trim());
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        keepFileName();
        dialog.validateInput();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        keepFileName();
        dialog.validateInput();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        keepFileName();
        dialog.validateInput();
    }
}
