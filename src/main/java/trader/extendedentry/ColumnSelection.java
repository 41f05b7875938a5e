package trader.extendedentry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jcolumn.Column;

/**
 * The columns picked for an extended order entry popup, in the order they were picked.
 */
public class ColumnSelection {

    private final List<Column> columns = new ArrayList<>();

    public ColumnSelection() {
    }

    public ColumnSelection(Collection<? extends Column> picked) {
        if (picked != null) {
            columns.addAll(picked);
        }
    }

    /** The picked columns; the list cannot be changed through this view. */
    public List<Column> getColumns() {
        return Collections.unmodifiableList(columns);
    }
}
