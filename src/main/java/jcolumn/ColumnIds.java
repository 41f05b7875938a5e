package jcolumn;

/**
 * Column ids of the column groups that market data buttons and layouts name as a whole. Each
 * group lists the ids of the column classes of its kind.
 */
public final class ColumnIds {

    private ColumnIds() {
    }

    /** The contract description column every ticker layout starts with. */
    public static final int[] BASE_COLUMNS = { 99 };

    /** Auction price, volume and imbalance columns. */
    public static final int[] AUCTION = { 379, 425, 426, 427, 428, 429, 430, 433 };

    /** Ownership and share columns of the morningstar package. */
    public static final int[] MORNINGSTAR = { 961, 962, 963, 964, 5903 };

    /** Fundamental ratio columns. */
    public static final int[] FUNDAMENTALS = { 400, 401, 402, 403, 405, 406, 408, 5902,
        41918, 41925, 41926, 41927, 41928, 41929, 41930, 41931, 41932, 41933, 41934, 41935,
        41946, 41948, 41972, 41974, 41986, 41987, 41988, 41989 };

    /** Company calendar event columns (earnings, analyst meetings, other events). */
    public static final int[] WSH = { 740, 741, 742, 743, 744, 745, 746, 747 };

    /** Market statistics columns (miscellaneous and option statistics). */
    public static final int[] MARKET_STATISTICS = { 376, 382, 384, 2078 };

    /** News columns that show the stories of the rows' RSS feed: news time, news title, hot news. */
    public static final int[] RSS_IDS = { 368, 369, 6375 };

    /** Fee panel columns: 550 and the SEC fees column (1916). */
    public static final int[] FEE_COLUMNS = { 550, 1916 };

    /** Columns a scan sends as hidden that its result table leaves out: the description column it always shows itself. */
    public static final int[] HIDDEN_IDS = BASE_COLUMNS;

    /** Further hidden scan columns left out of the result table: the fee columns. */
    public static final int[] EXTRA_HIDDEN_IDS = FEE_COLUMNS;
}
