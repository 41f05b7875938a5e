package feature.advisorsetup.core;

import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Model of an advisor table: besides the cells it gives each cell a tooltip and an alignment,
 * and tells which rows are emphasized.
 */
public abstract class AdvisorTableModel extends AbstractTableModel {

    private final Set<Integer> emphasizedRows = new HashSet<>();

    /** The tooltip of the cell: its text, or null for an empty cell. */
    public String getToolTip(int row, int column, MouseEvent event) {
        if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
            return null;
        }
        Object value = getValueAt(row, column);
        return value == null || value.toString().isEmpty() ? null : value.toString();
    }

    /** The alignment of the column's cells: numbers to the right, the rest to the leading edge. */
    public int getColumnAlignment(int column) {
        return Number.class.isAssignableFrom(getColumnClass(column)) ? SwingConstants.RIGHT : SwingConstants.LEADING;
    }

    /** Whether the cell is drawn emphasized; every cell of an emphasized row is. */
    public boolean isEmphasized(int row, int column) {
        return emphasizedRows.contains(row);
    }

    /** Emphasizes the row, or stops emphasizing it. */
    public void setEmphasized(int row, boolean emphasized) {
        boolean changed = emphasized ? emphasizedRows.add(row) : emphasizedRows.remove(row);
        if (changed && row < getRowCount()) {
            fireTableRowsUpdated(row, row);
        }
    }
}
