package feature.journal.ui;

import java.awt.Component;
import java.awt.Font;

import feature.journal.JournalEntry;

/**
 * What the note cards of a journal view share: its look, its editor area and the way a note is
 * opened in full.
 */
public interface ViewContext {

    Appearance appearance();

    EditorContainer editorContainer();

    NoteOpener noteOpener();

    interface Appearance {
        /** The font the notes are shown in. */
        Font font();
    }

    interface EditorContainer {
        /** The component the full note editor is shown in. */
        Component view();
    }

    interface NoteOpener {
        void open(JournalEntry entry);
    }
}
