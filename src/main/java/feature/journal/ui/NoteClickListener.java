package feature.journal.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse handling of a note card: a click selects it and shows the note in full, a double click
 * edits it; the full-note button shows while the pointer is over the card.
 */
class NoteClickListener extends MouseAdapter {
    private final ShortNotePanel panel;

    NoteClickListener(ShortNotePanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        NoteListView list = (NoteListView) SwingUtilities.getAncestorOfClass(NoteListView.class, panel);
        if (list != null) {
            list.select(panel);
        }
        if (e.getClickCount() > 1) {
            panel.beginEdit();
        } else {
            panel.expand();
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        panel.setFullButtonVisible(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Moving onto a child of the card is not leaving it.
        if (!panel.contains(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), panel))) {
            panel.setFullButtonVisible(false);
        }
    }
}
