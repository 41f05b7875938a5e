/*
 * Holds the fixed set of column descriptions that the tables share. Each constant pairs a numeric
 * id with one language key, which serves as both the name and the header. The array lists the
 * price history columns in their default order.
 */
package cybezo.settings;

/** The column descriptions of the price history, time and sales and rates tables. */
public final class ColumnDescriptions {

    /**
     * The ids run from 1 to 14 with no repeats. Each constant uses the two-argument constructor,
     * so getHeaderKey() returns the same key as getNameKey().
     */
    public static final ColumnDescription DATE = new ColumnDescription(1, "Date");
    public static final ColumnDescription OPEN = new ColumnDescription(2, "Open");
    public static final ColumnDescription HIGH = new ColumnDescription(3, "High");
    public static final ColumnDescription LOW = new ColumnDescription(4, "Low");
    public static final ColumnDescription CLOSE = new ColumnDescription(5, "Close");
    public static final ColumnDescription VOLUME = new ColumnDescription(6, "Volume");
    public static final ColumnDescription ADJUSTMENT = new ColumnDescription(7, "Adjustment");
    /**
     * TIME through CONDITIONS are absent from PRICE_HISTORY_COLUMNS. Only DATE through ADJUSTMENT
     * (ids 1 to 7) appear there.
     */
    public static final ColumnDescription TIME = new ColumnDescription(8, "Time");
    public static final ColumnDescription PRICE = new ColumnDescription(9, "Price");
    public static final ColumnDescription SIZE = new ColumnDescription(10, "Size");
    public static final ColumnDescription BID = new ColumnDescription(11, "Bid");
    public static final ColumnDescription ASK = new ColumnDescription(12, "Ask");
    public static final ColumnDescription EXCHANGE = new ColumnDescription(13, "Exchange");
    public static final ColumnDescription CONDITIONS = new ColumnDescription(14, "Conditions");

    /** The columns of the price history table, in their default order. */
    public static final ColumnDescription[] PRICE_HISTORY_COLUMNS = { DATE, OPEN, HIGH, LOW, CLOSE, VOLUME, ADJUSTMENT };

    /**
     * The constructor is private, so the class is used only through its static fields.
     */
    private ColumnDescriptions() {
    }
}
