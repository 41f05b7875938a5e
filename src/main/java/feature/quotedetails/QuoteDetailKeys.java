package feature.quotedetails;

/**
 * Keys of the quote details values that come from table columns, such as the ranges of a figure
 * over similar contracts: "column_" followed by the column id.
 */
public final class QuoteDetailKeys {
    private static final String COLUMN_PREFIX = "column_";

    private QuoteDetailKeys() {
    }

    /** The key of the column's values, e.g. "column_604" for column 604. */
    public static String keyFor(int columnId) {
        return COLUMN_PREFIX + columnId;
    }

    /** The column id of a key made by keyFor; -1 for any other key. */
    public static int columnOf(String key) {
        if (key == null || !key.startsWith(COLUMN_PREFIX)) {
            return -1;
        }
        try {
            return Integer.parseInt(key.substring(COLUMN_PREFIX.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
