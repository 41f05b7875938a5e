package feature.bot.ui;

/**
 * A column of a bot table: its position and its title, taken from the header row when the table
 * has one.
 */
public class TableColumn {
    private final int index;
    private final String title;

    public TableColumn(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    /** The title, or null for a table without a header row. */
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return index + ":" + title;
    }
}
