package feature.journal.ui;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;

import javax.swing.SwingUtilities;

/**
 * The editor's "insert link" button: asks for the link's text and address, then puts the link at
 * the caret. The button stays disabled while the dialog is open.
 */
class LinkListener implements EventHandler<ActionEvent> {
    final JournalHtmlEditor editor;
    final Button button;

    LinkListener(JournalHtmlEditor editor, Button button) {
        this.editor = editor;
        this.button = button;
    }

    @Override
    public void handle(ActionEvent event) {
        button.setDisable(true);
        SwingUtilities.invokeLater(() -> {
            // The dialog reports (text, address) on search, and (null, null) when it closes.
            TextFieldDialog dialog = new TextFieldDialog(editor, (text, address) -> {
                if (text == null && address == null) {
                    Platform.runLater(() -> button.setDisable(false));
                    return;
                }
                String label = text == null || text.toString().isEmpty() ? String.valueOf(address) : text.toString();
                Platform.runLater(() -> {
                    JournalHtmlEditor.insertLink(editor, String.valueOf(address), label);
                    Checks.notifyEdited(editor, event);
                });
            });
            dialog.pack();
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
        });
    }
}
