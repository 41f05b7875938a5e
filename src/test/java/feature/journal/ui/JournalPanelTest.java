package feature.journal.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import feature.journal.JournalContent;
import feature.journal.JournalEventBus;
import feature.journal.JournalModelEvent;
import feature.journal.JournalModelEvent.Type;
import feature.journal.JournalNote;
import org.junit.jupiter.api.Test;

/** The journal window's note list follows the journal's changes posted on its event bus, and its layout follows the view mode. */
class JournalPanelTest {

    static class Note implements JournalNote {
        String text;
        Note(String text) { this.text = text; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public boolean isEditable() { return true; }
    }

    private final JournalEventBus bus = new JournalEventBus();
    private final JournalContent content = new JournalContent();

    private void post(Type type, JournalNote note) throws Exception {
        JournalModelEvent event = new JournalModelEvent(this, type, note == null ? List.of() : List.of(note), content);
        SwingUtilities.invokeAndWait(() -> bus.post(event));
    }

    private static Object firstRow(JournalPanel panel) {
        return panel.getTable().getModel().getValueAt(0, 0);
    }

    @Test
    void createdNoteIsListedFirstAndOpenedWhileDeletedOnesLeaveUntilThePanelIsDestroyed() throws Exception {
        JournalPanel[] panel = new JournalPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new JournalPanel(new AlgoHintState(bus)));
        Note bought = new Note("bought on breakout"), sold = new Note("sold into strength");

        post(Type.INSERT_ENTRY, bought);
        post(Type.NOTE_CREATED, sold);
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(2, panel[0].getTable().getRowCount());
            assertEquals("sold into strength", firstRow(panel[0]));
            assertEquals(0, panel[0].getTable().getSelectedRow());
            assertEquals(0, panel[0].getTable().getEditingRow(), "a condensed journal edits the new note in place");
            panel[0].getTable().getCellEditor().cancelCellEditing();
        });

        post(Type.DELETE_ENTRY, sold);
        SwingUtilities.invokeAndWait(() -> assertEquals("bought on breakout", firstRow(panel[0])));

        panel[0].destroy();
        panel[0].destroy();
        post(Type.TABLE_RESET, null);
        SwingUtilities.invokeAndWait(() -> assertEquals(1, panel[0].getTable().getRowCount()));
    }

    @Test
    void switchingToTheWideViewEndsInPlaceEditingAndBackToCondensedAllowsIt() throws Exception {
        JournalPanel[] panel = new JournalPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new JournalPanel(new AlgoHintState(bus)));
        post(Type.NOTE_CREATED, new Note("scaled in"));

        content.setViewMode(JournalContent.ViewMode.WIDE);
        post(Type.VIEW_MODE_UPDATED, null);
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(panel[0].getTable().isEditing(), "the edit in progress is ended");
            assertFalse(panel[0].getTable().isCellEditable(0, 0));
            assertFalse(panel[0].getTable().isFitToPanel());
        });

        content.setViewMode(JournalContent.ViewMode.CONDENSED);
        post(Type.NOTE_CHANGE_VIEW_MODE, null);
        SwingUtilities.invokeAndWait(() -> assertTrue(panel[0].getTable().isCellEditable(0, 0)));
        panel[0].destroy();
    }
}
