package feature.column.json;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a JSON column configuration: its key, the definitions it shows, its header,
 * title, label and tooltip texts, and how it behaves in the table.
 */
public class ColumnConfigItem {
    private String key;
    private String columnName;
    private List<String> columnIds = new ArrayList<>();
    private String header;
    private String title;
    private String label;
    private String tooltip;
    private boolean sortable = true;
    private boolean resizable = true;
    private boolean wrapped = true;
    private boolean highlighted;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The name the column is known by in layouts; the key unless a name was set. */
    public String getColumnName() {
        return columnName != null ? columnName : key;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /** The ids of the column definitions the item shows. */
    public List<String> getColumnIds() {
        return columnIds;
    }

    public void setColumnIds(List<String> columnIds) {
        this.columnIds = columnIds == null ? new ArrayList<>() : new ArrayList<>(columnIds);
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /** The title of the column; the header when no title was set. */
    public String getTitle() {
        return title != null ? title : header;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
