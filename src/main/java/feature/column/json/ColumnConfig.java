package feature.column.json;

import java.util.ArrayList;
import java.util.List;

/**
 * A column configuration read from JSON: the column definitions and the items (the columns as
 * shown, each bound to definition ids).
 */
public class ColumnConfig {
    private List<ColumnDefinition> definitions = new ArrayList<>();
    private List<ColumnConfigItem> items = new ArrayList<>();

    public List<ColumnDefinition> getDefinitions() {
        return definitions;
    }

    public void setDefinitions(List<ColumnDefinition> definitions) {
        this.definitions = definitions == null ? new ArrayList<>() : definitions;
    }

    public List<ColumnConfigItem> getItems() {
        return items;
    }

    public void setItems(List<ColumnConfigItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    /** The definition of that id, null when there is none. */
    public ColumnDefinition findDefinition(String id) {
        for (ColumnDefinition d : definitions) {
            if (d.getId() != null && d.getId().equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** The item of that key, null when there is none. */
    public ColumnConfigItem findItem(String key) {
        for (ColumnConfigItem item : items) {
            if (key != null && key.equals(item.getKey())) {
                return item;
            }
        }
        return null;
    }
}
