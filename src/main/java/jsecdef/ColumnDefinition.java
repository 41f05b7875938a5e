package jsecdef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The columns a contract definition table can show, in their default order, under the name the
 * table's layouts are saved with.
 */
public class ColumnDefinition {
    private final String name;
    private final List<ColumnIdEnum> columns;

    public ColumnDefinition(String name, List<ColumnIdEnum> columns) {
        this.name = name;
        this.columns = Collections.unmodifiableList(new ArrayList<>(columns));
    }

    public String getName() {
        return name;
    }

    /** The columns in their default order. */
    public List<ColumnIdEnum> getColumns() {
        return columns;
    }

    public boolean contains(ColumnIdEnum columnId) {
        return columns.contains(columnId);
    }

    /** The position of the column in the default order; -1 when the definition has no such column. */
    public int indexOf(ColumnIdEnum columnId) {
        return columns.indexOf(columnId);
    }
}
