package feature.rss.newswire;

import feature.rss.RssSource;

import java.awt.event.MouseEvent;
import java.util.List;

import jtable.basic.CellContext;
import jtable.basic.ClearTargetPctButton;
import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.basic.TableView;

/**
 * Table model of a news list: one story per row. A click on a row opens its story unless a
 * subclass handles it; the columns get the clicks the model leaves.
 */
public class NewsTableModel<T extends RssSource> extends CellContext<T> implements ClearTargetPctButton {

    /** The key of the table's kind, handed to the click handlers its columns share with other tables. */
    protected final String corpEventsKey = getClass().getSimpleName();

    public NewsTableModel(ColumnLayout2 columns) {
        super(columns);
    }

    /** The story at the row; null outside the rows. The column is there for models whose rows vary by column. */
    public T getRow(int row, int column) {
        return getRowAt(row, column);
    }

    /** The column at the model column index; the row is there for models whose columns vary by row. */
    public IColumn<?, ?> getColumn(int column, int row) {
        return getColumnAt(column, row);
    }

    @Override
    public List<?> getColumnList() {
        return getColumnLayout();
    }

    /** The rows are kept in arrival order, so nothing is prepared before a sort. */
    @Override
    public void beforeSort() {
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onMouseEvent(TableView table, int row, int column, MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_CLICKED && row >= 0 && row < getRowCount()
                && onMouseClick(row, column, e)) {
            return;
        }
        super.onMouseEvent(table, row, column, e);
    }

    /**
     * A click on a cell: opens the row's story. True when the click was consumed and the column
     * is not to get it.
     */
    public boolean onMouseClick(int row, int column, MouseEvent event) {
        openItem(getRow(row, column), event.getSource());
        return false;
    }

    /** The story was opened from the component; its row is redrawn, e.g. to show it read. */
    public void openItem(RssSource src, Object internalProvider) {
        if (src != null) {
            fireRowUpdated(src);
        }
    }

    /** Drops the rows once the table is closed. */
    public void destroy() {
        clearRows();
    }
}
