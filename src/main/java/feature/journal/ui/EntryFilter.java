package feature.journal.ui;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import feature.journal.JournalContent;
import feature.journal.JournalModelEvent;
import feature.journal.JournalNote;

/**
 * The table of a journal window's notes, newest first. The journal's changes are applied to its
 * rows; in the condensed view notes are edited in place.
 */
public class EntryFilter extends JTable {

    /** Rows of the table: one note each. */
    private static final class NoteModel extends AbstractTableModel {
        private final List<JournalNote> notes = new ArrayList<>();

        @Override
        public int getRowCount() {
            return notes.size();
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int column) {
            return "Note";
        }

        @Override
        public Object getValueAt(int row, int column) {
            JournalNote note = notes.get(row);
            return note.getText();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return notes.get(row).isEditable();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            notes.get(row).setText(value == null ? "" : value.toString());
            fireTableRowsUpdated(row, row);
        }
    }

    private final AlgoHintState context;
    private final NoteModel model = new NoteModel();
    private boolean condensed = true;
    private boolean fitToPanel = true;

    public EntryFilter(AlgoHintState context) {
        this.context = context;
        setModel(model);
        setTableHeader(null);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFillsViewportHeight(true);
        setOpaque(false);
    }

    public void applyFont(Font font) {
        if (font == null) {
            return;
        }
        setFont(font);
        setRowHeight(getFontMetrics(font).getHeight() + 4);
    }

    /** Draws the rows again, e.g. after the editor settings changed. */
    public void refreshRows() {
        if (model.getRowCount() > 0) {
            model.fireTableRowsUpdated(0, model.getRowCount() - 1);
        }
    }

    /** Ends an edit in progress, keeping what was typed. */
    public void stopEditing() {
        if (isEditing() && getCellEditor() != null) {
            getCellEditor().stopCellEditing();
        }
    }

    /** Follows the view mode of the event's content. */
    public void applyViewMode(JournalModelEvent event) {
        JournalContent content = event.getContent();
        if (content != null) {
            setCondensed(content.getViewMode() == JournalContent.ViewMode.CONDENSED);
        }
    }

    public void refreshLayout() {
        revalidate();
        repaint();
    }

    /** Whether the table takes the width of its panel rather than its own. */
    public void setFitToPanel(boolean fit) {
        fitToPanel = fit;
        setAutoResizeMode(fit ? AUTO_RESIZE_ALL_COLUMNS : AUTO_RESIZE_OFF);
        refreshLayout();
    }

    public boolean isFitToPanel() {
        return fitToPanel;
    }

    /**
     * Applies the event's notes: a deleted entry leaves the table, other notes are added, or drawn
     * again when they are shown already.
     */
    public void update(JournalModelEvent event) {
        if (event.getType() == JournalModelEvent.Type.DELETE_ENTRY) {
            remove(event);
            return;
        }
        for (JournalNote note : event.getNotes()) {
            int row = model.notes.indexOf(note);
            if (row >= 0) {
                model.fireTableRowsUpdated(row, row);
            } else {
                model.notes.add(0, note);
                model.fireTableRowsInserted(0, 0);
            }
        }
    }

    /** Takes the event's notes out of the table. */
    public void remove(JournalModelEvent event) {
        stopEditing();
        for (JournalNote note : event.getNotes()) {
            int row = model.notes.indexOf(note);
            if (row >= 0) {
                model.notes.remove(row);
                model.fireTableRowsDeleted(row, row);
            }
        }
    }

    /** Shows the event's notes and selects the first; a created note comes first in the table. */
    public void show(JournalModelEvent event, boolean isNoteCreated) {
        update(event);
        if (event.getNotes().isEmpty()) {
            return;
        }
        int row = model.notes.indexOf(event.getNotes().get(0));
        if (row >= 0) {
            getSelectionModel().setSelectionInterval(row, row);
            if (!isNoteCreated) {
                scrollRectToVisible(getCellRect(row, 0, true));
            }
        }
    }

    /** Starts editing the note in place. */
    public void editNote(JournalNote note) {
        int row = model.notes.indexOf(note);
        if (row >= 0 && note.isEditable()) {
            getSelectionModel().setSelectionInterval(row, row);
            editCellAt(row, 0);
        }
    }

    /** Draws the table again. */
    public void refresh() {
        refreshRows();
        refreshLayout();
    }

    /** Draws the table again in the font of the content's window. */
    public void refresh(JournalContent content) {
        applyFont(context.getFontSettings().font());
        refresh();
    }

    /** Empties the table. */
    public void reset() {
        stopEditing();
        model.notes.clear();
        model.fireTableDataChanged();
    }

    /** Lays the table out for the wide view: its own width beside the editor. */
    public void applyWideLayout(JournalContent content) {
        setCondensed(false);
        setFitToPanel(false);
    }

    /** In the condensed view notes are edited in place; otherwise in the editor. */
    public void setCondensed(boolean condensed) {
        this.condensed = condensed;
        if (!condensed) {
            stopEditing();
        }
        refreshLayout();
    }

    public boolean isCondensed() {
        return condensed;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return condensed && super.isCellEditable(row, column);
    }
}
