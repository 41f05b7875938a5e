/*
 * Keeps a Swing list of journal notes in step with model events from the context's event bus. New
 * notes go to the front, deleted ones are removed by equality, and a reset or delete-all empties
 * the list. Any other event only repaints. The listener is added in the constructor and again on
 * each addNotify, and removed on removeNotify. Events are moved to the Swing event thread before
 * the model is changed.
 */
package feature.journal.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

import feature.journal.JournalModelEvent;
import feature.journal.JournalNote;
import feature.journal.JournalWintabEvent;

import jutils.StringUtils;

import veldaren.wintab.WintabEventListener;

/**
 * The list below the journal editor of the notes the journal has, newest first; it follows the
 * journal's changes.
 */
class JournalNoteList extends JPanel {
    private final DefaultListModel<JournalNote> notes = new DefaultListModel<>();
    private final JList<JournalNote> list = new JList<>(notes);
    /**
     * The model is only touched on the Swing event thread, since bus events may arrive on another
     * thread.
     */
    private final WintabEventListener listener = WintabEventListener.of(event -> {
        if (event instanceof JournalWintabEvent) {
            JournalModelEvent modelEvent = ((JournalWintabEvent) event).getModelEvent();
            StringUtils.runOnEdt(() -> onEvent(modelEvent));
        }
    });

    private final AlgoHintState context;

    JournalNoteList(AlgoHintState context) {
        super(new BorderLayout());
        this.context = context;
        setOpaque(false);
        list.setOpaque(false);
        add(list, BorderLayout.CENTER);
        context.getEventBus().addListener(listener);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        context.getEventBus().addListener(listener);
    }

    @Override
    public void removeNotify() {
        context.getEventBus().removeListener(listener);
        super.removeNotify();
    }

    private void onEvent(JournalModelEvent event) {
        switch (event.getType()) {
            case NOTE_CREATED:
            case INSERT_ENTRY:
            case INSERT_ENTRIES:
                // Each note is put at index 0, so an event carrying A then B leaves B above A;
                // contains uses equals, so a note already listed is not added again.
                for (JournalNote note : event.getNotes()) {
                    if (!notes.contains(note)) {
                        notes.add(0, note);
                    }
                }
                break;
            case DELETE_ENTRY:
            case NOTE_REMOVE_NO_REFRESH:
                for (JournalNote note : event.getNotes()) {
                    // removeElement drops only the first equal note and does nothing for a note
                    // not in the list.
                    notes.removeElement(note);
                }
                break;
            case TABLE_RESET:
            case DELETE_ALL_NOTES:
                notes.clear();
                break;
            default:
                // Any other event type leaves the set of notes as it is, so the cells are just
                // drawn again from the current notes.
                list.repaint();
                break;
        }
    }

    void applyFont(Font font) {
        // A null font keeps the list's current font.
        if (font != null) {
            list.setFont(font);
        }
    }
}
