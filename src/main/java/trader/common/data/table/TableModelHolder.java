package trader.common.data.table;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

/**
 * Column model built from a layout: one entry per column of the layout's first list, second
 * list or both, as the strategy given says. When the layout changes, onLayoutChanged builds the
 * columns again.
 */
public class TableModelHolder extends DataTableColumnModel {

    private static final long serialVersionUID = 1L;

    private final Layout layout;
    private final ColumnResizeStrategy strategy;

    public TableModelHolder(Layout layout, ColumnResizeStrategy strategy) {
        this.layout = layout;
        this.strategy = strategy != null ? strategy : ColumnResizeStrategy.BOTH;
    }

    /** The layout the columns come from. */
    public Layout layoutData() {
        return layout;
    }

    /** Which of the layout's column lists are shown: FIRST, SECOND or BOTH. */
    public ColumnResizeStrategy getLayout() {
        return strategy;
    }

    /** Builds the columns again from the layout. */
    public void rebuild() {
        setColumnSource(buildRows(ClientContext.instance(), layout));
    }

    /** The columns of the layout lists the strategy selects. */
    protected ColumnSource buildRows(ClientContext ctx, Layout aLayout) {
        ColumnSource source = new ColumnSource();
        if (aLayout == null) {
            return source;
        }
        if (strategy != ColumnResizeStrategy.SECOND) {
            addAll(source, ctx, aLayout.getFirstColumns(), aLayout);
        }
        if (strategy == ColumnResizeStrategy.SECOND || strategy == ColumnResizeStrategy.BOTH) {
            addAll(source, ctx, aLayout.getSecondColumns(), aLayout);
        }
        return source;
    }

    private void addAll(ColumnSource source, ClientContext ctx, Columns columns, Layout aLayout) {
        if (columns == null) {
            return;
        }
        for (int i = 0; i < columns.size(); i++) {
            source.add(buildColumn(ctx, columns.get(i), aLayout));
        }
    }

    /** The table column for one layout column. */
    protected TableColumnEntry buildColumn(ClientContext ctx, Column column, Layout aLayout) {
        return new TableColumnEntry(column);
    }

    /** Called when the layout's columns changed: the columns of the group are built again. */
    public void onLayoutChanged() {
        rebuild();
        for (TableModelHolder model : group) {
            model.rebuild();
        }
    }

    private final java.util.List<TableModelHolder> group = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Joins a column model to this one's group: it is built again whenever the layout changes. */
    public void addModel(TableModelHolder model) {
        if (model != null && model != this && !group.contains(model)) {
            group.add(model);
        }
    }

    /** The layout the models of the group share. */
    public Layout getModelGroup() {
        return layout;
    }

    /** Builds the columns again after the layout was edited. */
    public void updateColumns() {
        rebuild();
    }

    /** Takes the header texts and widths from the layout columns again. */
    public void refresh() {
        refreshColumns();
    }

    /**
     * Follows a column the user dragged from fromIndex to where it is now: the column moves to
     * that place in the layout too. False when it did not move.
     */
    public boolean moveColumn(TableColumnEntry entry, int fromIndex, Layout aLayout) {
        if (entry == null || aLayout == null) {
            return false;
        }
        int toIndex = getColumnIndex(entry.getIdentifier());
        if (toIndex < 0 || toIndex == fromIndex) {
            return false;
        }
        Columns columns = aLayout.getColumns();
        int at = columns.indexOfId(entry.getColumnId());
        if (at < 0) {
            return false;
        }
        Column moved = columns.remove(at);
        columns.add(Math.min(Math.max(0, toIndex), columns.size()), moved);
        onLayoutChanged();
        return true;
    }
}
