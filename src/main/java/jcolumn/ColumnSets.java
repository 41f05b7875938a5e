package jcolumn;

/**
 * Sets of column ids a table checks for, to know which data its layout needs.
 */
public final class ColumnSets {

    private ColumnSets() {
    }

    /** Exchange columns of the bid, ask and last quote: bid exch, ask exch, last exch and the quote exchange group. */
    public static final int[] EX_COLUMNS = { 11, 12, 1101, 2032 };

    /** Columns that compare an option's strike with its underlying: in the money, time value and exercise time value. */
    public static final int[] STRIKE_COLUMNS = { 586, 905, 906, 171 };
}
