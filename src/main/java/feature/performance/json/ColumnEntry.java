package feature.performance.json;

/**
 * One column of a saved performance layout: the column's name, its title and, when it has one,
 * the name of its text color.
 */
public class ColumnEntry {
    private String columnName;
    private String title;
    private String colorForeground;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /** The title shown; the column name when no title was set. */
    public String getTitle() {
        return title != null ? title : columnName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The name of the text color, or null for the default. */
    public String getColorForeground() {
        return colorForeground;
    }

    public void setColorForeground(String colorForeground) {
        this.colorForeground = colorForeground;
    }

    @Override
    public String toString() {
        return columnName;
    }
}
