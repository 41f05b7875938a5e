package feature.timesales;

/**
 * The columns a time-and-sales tape can be asked to show, besides its time column, which is
 * always there.
 */
public enum TapeColumnId {
    /** Last trade price, or the closing price where there is no trade. */
    LAST_OR,
    /** Trade size. */
    SIZE,
    /** Exchange the trade printed on. */
    EXCHANGE,
    /** Bid price at the time of the trade. */
    BID_PRICE,
    /** Ask price at the time of the trade. */
    ASK_PRICE,
    /** Trade conditions. */
    CONDITIONS
}
