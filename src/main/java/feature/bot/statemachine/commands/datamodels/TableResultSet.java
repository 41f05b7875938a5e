package feature.bot.statemachine.commands.datamodels;

import jcolumn.Columns;
import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;
import jtable.jtsrow.TableRow;

/**
 * A table the bot answers with: the rows and columns of a table model, and which of the model's
 * columns its layout shows.
 */
public class TableResultSet<R extends TableRow> {
    private final BaseRowTableModel<R> model;

    public TableResultSet(BaseRowTableModel<R> model) {
        this.model = model;
    }

    public BaseRowTableModel<R> getModel() {
        return model;
    }

    /** The column at a model column index. */
    public IColumn getColumn(int column) {
        return model.getColumnAt(column);
    }

    /** A column shows while the model's layout holds it; a model with no layout shows all. */
    public boolean isVisible(IColumn column) {
        Columns columns = model.getColumns();
        return columns == null || columns.isVisible(column.getColumnId());
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(row, column);
    }
}
