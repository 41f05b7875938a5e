package feature.bot.ui;

/**
 * A column of a bot table: its position and its title, taken from the header row when the table
 * has one.
 */
public class TableColumn {
    private final int index;
    private final String title;
    private BotContentTable$ValueType style = BotContentTable$ValueType.TEXT;

    public TableColumn(int index, String title) {
        this.index = index;
        this.title = title;
    }

    /** A column of the given position, title and kind of values. */
    public TableColumn(int index, String title, BotContentTable$ValueType style) {
        this(index, title);
        if (style != null) {
            this.style = style;
        }
    }

    /** The kind of values the column holds, which decides how it is drawn; TEXT unless given. */
    public BotContentTable$ValueType getStyle() {
        return style;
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
