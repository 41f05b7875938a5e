package feature.journal.ui;

import java.awt.Component;

import javax.swing.JPanel;

import feature.journal.JournalContent;

/**
 * The journal window's body: it holds the journal panel and the editor panel, and the journal
 * content whose view mode decides how the two are placed.
 */
class SplitContentPane extends JPanel {
    private final JournalContent entry;
    private Component journalPanel;
    private Component editorPanel;

    SplitContentPane(JournalContent entry) {
        this.entry = entry;
        setOpaque(false);
    }

    /** The journal content whose view mode decides the layout. */
    JournalContent getEntry() {
        return entry;
    }

    /** Shows the journal panel, replacing the one shown before. */
    void setJournalPanel(Component panel) {
        if (journalPanel != null) {
            remove(journalPanel);
        }
        journalPanel = panel;
        if (panel != null) {
            add(panel);
        }
        revalidate();
    }

    /** Shows the editor panel, replacing the one shown before. */
    void setEditorPanel(Component panel) {
        if (editorPanel != null) {
            remove(editorPanel);
        }
        editorPanel = panel;
        if (panel != null) {
            add(panel);
        }
        revalidate();
    }

    static Component getJournalPanel(SplitContentPane pane) {
        return pane.journalPanel;
    }

    static Component getEditorPanel(SplitContentPane pane) {
        return pane.editorPanel;
    }
}
