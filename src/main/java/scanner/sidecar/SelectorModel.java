package scanner.sidecar;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import jcolumn.Column;
import jcolumn.Columns;

/**
 * The choice behind a sidecar field selector: the columns the user may pick from, which of them
 * are picked now, and how picking one changes what the selector edits.
 */
public abstract class SelectorModel {

    private final Columns targetColumns;

    protected SelectorModel(Columns targetColumns) {
        this.targetColumns = targetColumns != null ? targetColumns : new Columns();
    }

    /** The columns offered for picking. */
    public Columns getColumns() {
        return targetColumns;
    }

    /** The offered column with the id; null when it is not offered. */
    public Column findColumn(int columnId) {
        for (Column column : targetColumns) {
            if (column.getColumnId() == columnId) {
                return column;
            }
        }
        return null;
    }

    /** The text the selector shows for the column: its display name, else its header text. */
    public String getLabel(Column column) {
        String text = column.getDisplayName();
        return text != null && !text.isEmpty() ? text : column.getHeaderText();
    }

    /** Whether the column is picked now. */
    public abstract boolean isSelected(Column column);

    /** Picks the column, or takes it out again. */
    public abstract void setSelected(Column column, boolean selected);

    /** Picks exactly the offered columns whose ids are given and takes out the others. */
    public void apply(Collection<Integer> selectedIds) {
        Set<Integer> ids = new HashSet<>(selectedIds);
        for (Column column : targetColumns) {
            boolean wanted = ids.contains(column.getColumnId());
            if (wanted != isSelected(column)) {
                setSelected(column, wanted);
            }
        }
    }
}
