package cybezo.settings;

/**
 * Ids of the time and sales table columns that mark the market position: the column before the
 * position marker and the one after it. They are the identifiers of those table columns.
 */
public enum TimeSalesColumnId {
    LEADING_COLUMN(131),
    TRAILING_COLUMN(132);

    private final int id;

    TimeSalesColumnId(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    /** The entry with the id, or null for another column. */
    public static TimeSalesColumnId forId(int id) {
        for (TimeSalesColumnId value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
