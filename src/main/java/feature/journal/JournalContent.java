package feature.journal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import belvalio.DefaultContent;

/**
 * Saved state of a journal window: how the journal is laid out. The view settings are kept with
 * the window and restored with it.
 */
public class JournalContent extends DefaultContent {
    private static final long serialVersionUID = 1L;

    /** How the journal window is laid out. */
    public enum ViewMode {
        /** The note table beside the editor panel; notes are edited in the editor. */
        WIDE(false),
        /** The note table alone; notes are edited in place in the table. */
        CONDENSED(true);

        private final boolean inlineEditing;

        ViewMode(boolean inlineEditing) {
            this.inlineEditing = inlineEditing;
        }

        /** Whether notes are edited in the table rather than in the editor panel. */
        public boolean allowInlineEditing() {
            return inlineEditing;
        }
    }

    /** The layout settings of the journal window. */
    public static class ViewSettings implements Serializable {
        private static final long serialVersionUID = 1L;

        private ViewMode viewMode = ViewMode.CONDENSED;

        public ViewMode viewMode() {
            return viewMode;
        }

        public void setViewMode(ViewMode viewMode) {
            this.viewMode = viewMode == null ? ViewMode.CONDENSED : viewMode;
        }
    }

    private final ViewSettings viewSettings = new ViewSettings();
    // the notes the window shows, newest first; not saved, they are loaded again from the journal
    private transient List<JournalNote> notes;

    /** The notes the window shows, newest first. */
    public synchronized List<JournalNote> getNotes() {
        return notes == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(notes));
    }

    public synchronized void setNotes(List<? extends JournalNote> notes) {
        this.notes = notes == null ? null : new ArrayList<>(notes);
    }

    public ViewSettings viewSettings() {
        return viewSettings;
    }

    public ViewMode getViewMode() {
        return viewSettings.viewMode();
    }

    public void setViewMode(ViewMode viewMode) {
        viewSettings.setViewMode(viewMode);
    }
}
