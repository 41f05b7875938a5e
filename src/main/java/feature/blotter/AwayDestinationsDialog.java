/*
 * Edits a list of away locations in a table whose rows are copies of its entries, so edits and
 * removals touch only the copies until OK. The Add and Remove buttons change the model's row list
 * and then fire the matching insert or delete event so the table redraws. onOk commits any open
 * cell edit, clears the given list and refills it from the rows.
 */
package feature.blotter;

import belvalio.ArAwayLocation;
import belvalio.AwayLocation;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import ji18n.Language;

import jutils.BaseDialog;

import trader.common.tag.Tags;

/**
 * Edits a list of away destinations, each a name and a value, in a table. The rows are a copy of
 * the list; OK writes the rows that have a name back into the list, Cancel leaves it as it was.
 */
class AwayDestinationsDialog extends BaseDialog {

    private static final long serialVersionUID = 1L;

    private final ArAwayLocation locations;
    private final LocationModel model = new LocationModel();
    private final JTable table = new JTable(model);

    AwayDestinationsDialog(Window owner, ArAwayLocation locations) {
        super(owner, Language.get("Away_Destinations"), true);
        this.locations = locations;
        for (AwayLocation location : locations) {
            // New objects rather than the originals, so typing in a cell does not change the
            // caller's entries before OK.
            model.rows.add(new AwayLocation(location.getName(), location.getValue()));
        }
        // Single selection keeps getSelectedRow meaningful for Remove, which deletes one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JButton add = new JButton(Tags.ADD.getText());
        add.addActionListener(e -> addRow());
        JButton remove = new JButton(Tags.REMOVE.getText());
        remove.addActionListener(e -> removeSelectedRow());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        buttons.add(add);
        buttons.add(remove);

        JPanel content = new JPanel(new BorderLayout(0, 4));
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContent(content);
        finishInit();
    }

    /** Adds an empty row and starts editing its name. */
    private void addRow() {
        // The row is appended at the end, so its index is size minus one; the insert event must
        // follow the add or the table's row count would disagree with the model.
        model.rows.add(new AwayLocation("", ""));
        int row = model.rows.size() - 1;
        model.fireTableRowsInserted(row, row);
        table.getSelectionModel().setSelectionInterval(row, row);
        // Column 0 is the name column.
        table.editCellAt(row, 0);
    }

    private void removeSelectedRow() {
        if (table.isEditing()) {
            // Cancelling first stops an open editor from writing its value into a row that the
            // removal shifts or deletes.
            table.getCellEditor().cancelCellEditing();
        }
        int row = table.getSelectedRow();
        // getSelectedRow gives -1 when no row is selected, and then nothing is removed.
        if (row >= 0) {
            model.rows.remove(row);
            model.fireTableRowsDeleted(row, row);
        }
    }

    /** Takes the edited rows into the list; rows without a name are dropped. */
    @Override
    public boolean onOk() {
        if (table.isEditing()) {
            // Commits a value still being typed, so the last edit reaches the rows before they are
            // copied out.
            table.getCellEditor().stopCellEditing();
        }
        // The list is rebuilt from the rows in table order, so removed rows disappear and the
        // edited copies replace the originals.
        locations.clear();
        for (AwayLocation location : model.rows) {
            if (!AwayLocation.isInvalid(location)) {
                locations.add(location);
            }
        }
        return true;
    }

    /** The rows being edited: name and value columns, both editable. */
    private static final class LocationModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        final List<AwayLocation> rows = new ArrayList<>();

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? Tags.NAME.getText() : Tags.VALUE.getText();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        @Override
        public Object getValueAt(int row, int column) {
            AwayLocation location = rows.get(row);
            return column == 0 ? location.getName() : location.getValue();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Null becomes empty and text is trimmed, so a name of only spaces is stored as an
            // empty string.
            String text = value == null ? "" : value.toString().trim();
            AwayLocation location = rows.get(row);
            if (column == 0) {
                location.setName(text);
            } else {
                location.setValue(text);
            }
            // Tells the table to redraw only the edited cell.
            fireTableCellUpdated(row, column);
        }
    }
}
