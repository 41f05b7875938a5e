/*
 * Shows a one-line title for the note the journal's events point at, updated from model events on
 * the context's event bus. The listener is added in the constructor and removed by destroy. Each
 * event is moved to the Swing event thread before the label changes. Created, browsed and changed
 * events show their first note, while reset and delete-all clear the title.
 */
package feature.journal.ui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.journal.JournalModelEvent;
import feature.journal.JournalNote;
import feature.journal.JournalWintabEvent;

import jutils.StringUtils;

import veldaren.wintab.WintabEventListener;

/**
 * The line above the journal editor: the first line of the note being edited, or nothing while no
 * note is open.
 */
class JournalHeader extends JPanel {
    private static final int MAX_TITLE = 80;

    private final AlgoHintState context;
    private final JLabel titleLabel = new JLabel();
    /**
     * Only JournalWintabEvents are used, and the label update is queued on the Swing event thread
     * because the bus may call from another thread.
     */
    private final WintabEventListener listener = WintabEventListener.of(event -> {
        if (event instanceof JournalWintabEvent) {
            JournalModelEvent modelEvent = ((JournalWintabEvent) event).getModelEvent();
            StringUtils.runOnEdt(() -> onEvent(modelEvent));
        }
    });

    JournalHeader(AlgoHintState context) {
        super(new BorderLayout());
        this.context = context;
        setOpaque(false);
        add(titleLabel, BorderLayout.CENTER);
        context.getEventBus().addListener(listener);
    }

    private void onEvent(JournalModelEvent event) {
        switch (event.getType()) {
            case NOTE_CREATED:
            case NOTE_BROWSED:
            case NOTE_CHANGED:
                // An event that carries no notes leaves the current title in place.
                if (!event.getNotes().isEmpty()) {
                    showNote(event.getNotes().get(0));
                }
                break;
            case TABLE_RESET:
            case DELETE_ALL_NOTES:
                showNote(null);
                break;
            default:
                break;
        }
    }

    /** Shows the first line of the note's text, without its markup. */
    void showNote(JournalNote note) {
        // Tags are replaced by a space rather than dropped so neighbouring words stay apart:
        // "<p>Buy</p><p>X</p>" becomes " Buy  X " and then "Buy  X" after trim.
        String text = note == null ? "" : note.getText().replaceAll("<[^>]*>", " ").trim();
        int end = text.indexOf('\n');
        if (end >= 0) {
            text = text.substring(0, end);
        }
        // A first line of 100 characters keeps its first 80 and gains "...", giving 83 in all.
        if (text.length() > MAX_TITLE) {
            text = text.substring(0, MAX_TITLE) + "...";
        }
        titleLabel.setText(text);
    }

    void applyFont(Font font) {
        if (font != null) {
            // The bold font keeps the family and size of the given font.
            titleLabel.setFont(font.deriveFont(Font.BOLD));
        }
    }

    /** Stops following the journal. */
    void destroy() {
        context.getEventBus().removeListener(listener);
    }
}
