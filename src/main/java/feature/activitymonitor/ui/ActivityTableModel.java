/*
 * Adapts an ActivityModel to a Swing table: reload() swaps in a fresh list from loadRows() and
 * fires a structure change, while column count, headers and cell values are read from the model's
 * current layout on every call.
 */
package feature.activitymonitor.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import feature.activitymonitor.ActivityModel;

import jcolumn.Column;
import jcolumn.Layout;

/**
 * The table model of an activity view: the rows its model lets through, in the columns of the
 * model's layout. reload() reads the rows again.
 */
public class ActivityTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private final ActivityModel model;
    private volatile List<Object> rows = new ArrayList<>();

    public ActivityTableModel(ActivityModel model) {
        this.model = model;
    }

    public ActivityModel getActivityModel() {
        return model;
    }

    /** Reads the rows again and tells the listeners. */
    public void reload() {
        rows = model != null ? model.loadRows() : new ArrayList<>();
        // A structure change makes a JTable rebuild its columns from the current layout as well as
        // its rows.
        fireTableStructureChanged();
    }

    public Object getRowAt(int row) {
        // Reads the field once so the bounds check and get use the same list even if reload swaps
        // it in between.
        List<Object> current = rows;
        return row >= 0 && row < current.size() ? current.get(row) : null;
    }

    public List<Object> getRows() {
        return new ArrayList<>(rows);
    }

    private Layout layout() {
        return model != null ? model.getLayout() : null;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        Layout layout = layout();
        return layout != null ? layout.getColumnCount() : 0;
    }

    @Override
    public String getColumnName(int column) {
        Layout layout = layout();
        Column c = layout != null && column < layout.getColumnCount() ? layout.getColumn(column) : null;
        // Columns past the layout's end, or a missing layout, fall back to AbstractTableModel's
        // letter names (A, B, ...).
        return c != null ? c.getHeaderText() : super.getColumnName(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object value = getRowAt(row);
        Layout layout = layout();
        Column c = layout != null && column < layout.getColumnCount() ? layout.getColumn(column) : null;
        // An out-of-range row or column gives null rather than an exception.
        return value != null && c != null ? c.getValue(value) : null;
    }
}
