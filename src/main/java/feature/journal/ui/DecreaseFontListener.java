package feature.journal.ui;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The editor's "decrease font" button: the selected text gets one size smaller.
 */
class DecreaseFontListener implements EventHandler<ActionEvent> {
    final JournalHtmlEditor editor;

    DecreaseFontListener(JournalHtmlEditor editor) {
        this.editor = editor;
    }

    @Override
    public void handle(ActionEvent event) {
        JournalHtmlEditor.adjustFontSize(editor, -1);
        Checks.notifyEdited(editor, event);
    }
}
