package feature.calendars.columns;

import jcolumn.Column;

/**
 * A table that keeps the widths its columns were given, so a column can widen itself to its
 * content and keep that width.
 */
public interface ColumnWidthStore {

    /** The width kept for the column; 0 when none is kept. */
    int getColumnWidth(Column column);

    /** Keeps the width for the column and sizes the column to it. */
    void setColumnWidth(Column column, int width);
}
