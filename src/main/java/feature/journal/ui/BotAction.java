package feature.journal.ui;

import java.util.Collections;

import javafx.application.Platform;

import feature.journal.JournalEventBus;
import feature.journal.JournalModelEvent;
import feature.journal.JournalNote;

/**
 * The editing session of one note in the journal editor: the note's text is shown when it opens,
 * what the user types is written back to the note, and the journal is told of each change.
 */
class BotAction {
    private final JournalEventBus eventBus;
    private final JournalNote note;
    private final HtmlEditor editor;
    private volatile boolean open;

    BotAction(JournalEventBus eventBus, JournalNote note, HtmlEditor editor) {
        this.eventBus = eventBus;
        this.note = note;
        this.editor = editor;
    }

    JournalNote getNote() {
        return note;
    }

    /** Shows the note's text in the editor. */
    void open() {
        open = true;
        if (editor != null) {
            editor.setContent(note.getText());
        }
    }

    /** Shows the note's text again, after the note changed elsewhere. */
    void refresh() {
        if (open && editor != null) {
            editor.setContent(note.getText());
        }
    }

    /** Writes the editor's text to the note when it differs; runs on the JavaFX thread. */
    void save() {
        if (!open || editor == null || !note.isEditable()) {
            return;
        }
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(this::save);
            return;
        }
        String text = editor.getHtmlText();
        if (text == null || text.equals(note.getText())) {
            return;
        }
        note.setText(text);
        if (eventBus != null) {
            eventBus.post(new JournalModelEvent(this, JournalModelEvent.Type.NOTE_CHANGED_NO_REFRESH,
                    Collections.singletonList(note), null));
        }
    }

    /** Keeps what was typed and ends the session. */
    void close() {
        save();
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(() -> open = false);
            return;
        }
        open = false;
    }
}
