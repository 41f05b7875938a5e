package jclient;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import trader.action.ActionBase;

/**
 * The Browse button of a file chooser dialog: lets the user pick a file, starting from the one
 * typed in the dialog's filename field, and puts the chosen path into that field.
 */
final class BrowseAction extends ActionBase {
    final FileChooserDialog dialog;

    BrowseAction(FileChooserDialog dialog, String name) {
        super(name);
        this.dialog = dialog;
    }

    @Override
    public void execute(ActionEvent e) {
        JTextField field = FileChooserDialog.filenameFieldOf(dialog);
        JFileChooser chooser = new JFileChooser();
        String current = field.getText().trim();
        if (!current.isEmpty()) {
            chooser.setSelectedFile(new File(current));
        }
        if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            // Setting the text fires the field's document listener, which validates the input.
            field.setText(chooser.getSelectedFile().getPath());
        }
    }
}
