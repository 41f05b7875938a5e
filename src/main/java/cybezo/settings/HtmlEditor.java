package cybezo.settings;

/**
 * The column descriptions of the time and sales (tape) and the securities lending rates tables.
 * Like those of {@link ColumnDescriptions}, they are constants compared by identity.
 */
public final class HtmlEditor {
    /** Time elapsed since the reference time of a bar. */
    public static final ColumnDescription DEFAULT = new ColumnDescription(101, "Since");
    public static final ColumnDescription SYMBOL_COLUMN = new ColumnDescription(102, "Symbol");
    public static final ColumnDescription DATE_COLUMN = new ColumnDescription(103, "Date");
    public static final ColumnDescription NBBO_PRICE_COLUMN = new ColumnDescription(104, "NBBO Price");
    public static final ColumnDescription NBBO_SIZE_COLUMN = new ColumnDescription(105, "NBBO Size");
    public static final ColumnDescription CANCEL_COLUMN = new ColumnDescription(106, "Cancel");
    public static final ColumnDescription BOT_COLUMN = new ColumnDescription(107, "Bot");
    public static final ColumnDescription CHART_COLUMN = new ColumnDescription(108, "Chart");
    public static final ColumnDescription ORDER_COLUMN = new ColumnDescription(109, "Order");
    public static final ColumnDescription PARSER_COLUMN = new ColumnDescription(110, "Parser");
    public static final ColumnDescription OFFERINGS_COLUMN = new ColumnDescription(111, "Offerings");

    /** When a lending rate was quoted. */
    public static final ColumnDescription DATE_TIME = new ColumnDescription(121, "Date/Time");
    public static final ColumnDescription FEE_RATE = new ColumnDescription(122, "Fee Rate");
    public static final ColumnDescription REBATE_RATE = new ColumnDescription(123, "Rebate Rate");

    /** The columns of the securities lending rates table, in their default order. */
    public static final ColumnDescription[] SLB_RATES_COLUMNS = { DATE_TIME, FEE_RATE, REBATE_RATE };

    private HtmlEditor() {
    }
}
