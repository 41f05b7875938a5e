package feature.journal.ui;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.ListModel;

import feature.journal.JournalEntry;

/**
 * The column of note cards of a journal view; one card at a time is selected.
 */
public class NoteListView extends JPanel {
    private final ViewContext context;
    private final ListModel<JournalEntry> model;
    private ShortNotePanel selected;

    /** The model holds the entries; the owner adds an entry before building its card. */
    public NoteListView(ViewContext context, ListModel<JournalEntry> model) {
        this.context = context;
        this.model = model;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    ViewContext context() {
        return context;
    }

    /** The entries shown, in the order of their cards. */
    ListModel<JournalEntry> model() {
        return model;
    }

    boolean isSelected(ShortNotePanel panel) {
        return panel != null && panel == selected;
    }

    /** Selects the card; the card selected before is told it no longer is. */
    void select(ShortNotePanel panel) {
        ShortNotePanel previous = selected;
        selected = panel;
        if (previous != null && previous != panel) {
            previous.updateSelection(false);
        }
        if (panel != null) {
            panel.updateSelection(true);
        }
    }
}
