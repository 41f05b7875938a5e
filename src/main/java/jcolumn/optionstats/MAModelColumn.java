package jcolumn.optionstats;

import jcolumn.ColumnCategory;
import jcolumn.TickerColumn;

/**
 * Base of the columns that show moving-average model data; a table switches that data on for its
 * rows while its layout holds one of them.
 */
public abstract class MAModelColumn extends TickerColumn {

    protected MAModelColumn(int columnId, int width, ColumnCategory category) {
        super(columnId, width, category);
    }
}
