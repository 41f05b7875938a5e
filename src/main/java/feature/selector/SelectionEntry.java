package feature.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One row of a field selection list: a name and the ids of the columns it stands for, switched on
 * or off together. Several columns share a row when their names are the same.
 */
public class SelectionEntry {
    private final String name;
    private final List<Integer> columnIds = new ArrayList<>();
    private boolean selected;

    public SelectionEntry(String name, int columnId, boolean selected) {
        this.name = name;
        this.columnIds.add(Integer.valueOf(columnId));
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    /** The ids of the row's columns, in the order they were added. */
    public List<Integer> getColumnIds() {
        return Collections.unmodifiableList(columnIds);
    }

    /** Adds a column to the row; an id already in it is not added twice. */
    public void addColumnId(int columnId) {
        Integer id = Integer.valueOf(columnId);
        if (!columnIds.contains(id)) {
            columnIds.add(id);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return name;
    }
}
