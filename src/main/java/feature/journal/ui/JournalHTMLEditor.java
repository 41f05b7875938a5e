package feature.journal.ui;

import javafx.scene.web.HTMLEditor;

/**
 * The rich text editor of the journal: notes are edited as HTML, laid out for the view the
 * journal window is in.
 */
public class JournalHTMLEditor extends HTMLEditor {

    /** How much room the editor has. */
    public enum ViewMode {
        /** Beside the note table, with the full tool bars. */
        WIDE,
        /** In place of a note in the table. */
        CONDENSED
    }

    private final ViewMode viewMode;

    public JournalHTMLEditor(ViewMode viewMode) {
        this.viewMode = viewMode == null ? ViewMode.WIDE : viewMode;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }
}
