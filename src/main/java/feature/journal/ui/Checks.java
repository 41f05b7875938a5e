package feature.journal.ui;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

/**
 * The editor's "increase font" button: the selected text gets one size larger.
 */
class Checks implements EventHandler<ActionEvent> {
    final JournalHtmlEditor editor;

    Checks(JournalHtmlEditor editor) {
        this.editor = editor;
    }

    @Override
    public void handle(ActionEvent event) {
        JournalHtmlEditor.adjustFontSize(editor, 1);
        notifyEdited(editor, event);
    }

    /** Tells the editor's handler that the text changed. */
    @SuppressWarnings("unchecked")
    static void notifyEdited(JournalHtmlEditor editor, javafx.event.Event event) {
        javafx.event.EventHandler handler = JournalHtmlEditor.getHandler(editor);
        if (handler != null) {
            handler.handle(event);
        }
    }
}
