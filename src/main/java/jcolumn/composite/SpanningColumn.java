package jcolumn.composite;

import jcolumn.Column;
import jcolumn.ColumnCategory;

/**
 * A column whose cells take part in mouse selection: the MouseSelectionHandler anchors a pressed
 * cell of the column and hands the mouse to the column's request entry.
 */
public abstract class SpanningColumn extends Column {
    private transient volatile FixRequestEntry requestEntry;

    protected SpanningColumn(int columnId, int width, ColumnCategory category) {
        super(columnId, width, category);
    }

    protected SpanningColumn(int columnId, ColumnCategory category) {
        super(columnId, category);
    }

    /** What handles the mouse on the column's cells; null when the cells only anchor. */
    public FixRequestEntry getRequestEntry() {
        return requestEntry;
    }

    public void setRequestEntry(FixRequestEntry requestEntry) {
        this.requestEntry = requestEntry;
    }
}
