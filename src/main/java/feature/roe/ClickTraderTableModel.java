package feature.roe;

import javax.swing.table.AbstractTableModel;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;

/**
 * Previews a layout in the settings: one table column per column of the layout, headed by its
 * header text, and no rows. Call refresh after the layout's columns change.
 */
public class ClickTraderTableModel extends AbstractTableModel {

    private final Layout layout;

    public ClickTraderTableModel(Layout layout) {
        this.layout = layout;
    }

    public Layout getLayout() {
        return layout;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int getColumnCount() {
        Columns columns = layout == null ? null : layout.getColumns();
        return columns == null ? 0 : columns.size();
    }

    @Override
    public String getColumnName(int column) {
        Column col = layout.getColumns().get(column);
        String header = col == null ? null : col.getHeaderText();
        return header != null ? header : super.getColumnName(column);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        throw new IndexOutOfBoundsException("the preview has no rows: " + rowIndex);
    }

    /** Shows the layout's current columns. */
    public void refresh() {
        fireTableStructureChanged();
    }
}
