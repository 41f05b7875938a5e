package feature.benchmarker.comparison;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import jcolumn.Column;

/**
 * The columns of the benchmark comparison table. Its cells are laid out as a grid: each row of the
 * table has its own columns, so a cell's column is found by row and column index; the table columns
 * are as many as the widest row.
 */
public class ComparisonTableModel extends DefaultTableColumnModel {

    private static final long serialVersionUID = 1L;

    private final List<List<Column>> rows = new ArrayList<>();

    /** The largest value of the comparison, which the value bars are scaled to; unknown until set. */
    private volatile double maxValue = Double.MAX_VALUE;

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    /** Appends a row of the grid with its columns, left to right. */
    public void addRow(Column... columns) {
        List<Column> row = new ArrayList<>();
        Collections.addAll(row, columns);
        rows.add(row);
        while (getColumnCount() < row.size()) {
            addColumn(new TableColumn(getColumnCount()));
        }
    }

    /** Empties the grid and the table columns. */
    public void clear() {
        rows.clear();
        while (getColumnCount() > 0) {
            removeColumn(getColumn(getColumnCount() - 1));
        }
    }

    /** The number of rows of the grid. */
    public int getGridRowCount() {
        return rows.size();
    }

    /** The column of the cell; null outside the grid. */
    public Column getColumnAt(int column, int row) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        List<Column> columns = rows.get(row);
        return column >= 0 && column < columns.size() ? columns.get(column) : null;
    }
}
