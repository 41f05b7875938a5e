package feature.advisorsetup.core;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The list of account sources beside a group or profile editor. Picking a row tells the
 * registered listeners which source is now shown; the first source starts selected.
 */
public class AccountsTable extends JPanel {

    private final List<AccountEntry> entries;
    private final JTable table;
    private final List<SectionSwitchListener> listeners = new CopyOnWriteArrayList<>();
    private SectionSwitchListener handler;

    public AccountsTable(List<? extends AccountEntry> entries) {
        super(new BorderLayout());
        this.entries = new ArrayList<>(entries);
        table = new JTable(new EntryModel());
        table.setTableHeader(null);
        table.setShowGrid(false);
        table.setFillsViewportHeight(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                fireSectionChanged(getSelectedEntry());
            }
        });
        if (!this.entries.isEmpty()) {
            table.setRowSelectionInterval(0, 0);
        }
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Adds a listener told of every change of the selected source. */
    public void addSourceListener(SectionSwitchListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeSourceListener(SectionSwitchListener listener) {
        listeners.remove(listener);
    }

    /** Sets the one handler that switches the owner's panels; it is told of the current entry at once. */
    public void setHandler(SectionSwitchListener handler) {
        this.handler = handler;
        if (handler != null) {
            handler.onSectionChanged(getSelectedEntry());
        }
    }

    public AccountEntry getSelectedEntry() {
        int row = table.getSelectedRow();
        return row < 0 || row >= entries.size() ? null : entries.get(row);
    }

    /** Selects the entry with the given id, if there is one. */
    public void select(String id) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getId().equals(id)) {
                table.setRowSelectionInterval(i, i);
                return;
            }
        }
    }

    public List<AccountEntry> getEntries() {
        return new ArrayList<>(entries);
    }

    /**
     * Sizes the table to sit beside the given selector panel: rows take the given height and the
     * width is the owner's left-hand column. Returns the size the table then wants.
     */
    public Dimension layoutBeside(JPanel owner, Component selector, int width, int rowHeight) {
        if (rowHeight > 0) {
            table.setRowHeight(rowHeight);
        }
        int height = Math.max(selector.getPreferredSize().height, table.getRowHeight() * Math.max(1, entries.size()) + 4);
        Dimension size = new Dimension(Math.max(width, 0), height);
        setPreferredSize(size);
        table.setPreferredScrollableViewportSize(new Dimension(size.width, table.getRowHeight() * entries.size()));
        owner.revalidate();
        return size;
    }

    @Override
    public void setFont(java.awt.Font font) {
        super.setFont(font);
        if (table != null && font != null) {
            table.setFont(font);
        }
    }

    private void fireSectionChanged(AccountEntry entry) {
        if (handler != null) {
            handler.onSectionChanged(entry);
        }
        for (SectionSwitchListener listener : listeners) {
            listener.onSectionChanged(entry);
        }
    }

    /** One read-only column holding the entries' labels. */
    private class EntryModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return entries.size();
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public Object getValueAt(int row, int column) {
            return entries.get(row).getLabel();
        }
    }
}
