package jsecdef;

/**
 * The key columns of option strategy tables, by the names the strategy filters use: the expiry,
 * up to three legs (a left column resolving to an expiry and a right one resolving to a strike),
 * and the columns that tell legs apart.
 */
public final class StrategyColumns {

    public static final ColumnIdEnum expiry = ColumnIdEnum.EXPIRY;
    public static final ColumnIdEnum strikeKind = ColumnIdEnum.STRIKE;
    public static final ColumnIdEnum right = ColumnIdEnum.RIGHT;
    public static final ColumnIdEnum tradingClass = ColumnIdEnum.TRADING_CLASS;
    public static final ColumnIdEnum underlying = ColumnIdEnum.UNDERLYING;
    public static final ColumnIdEnum dividendProtection = ColumnIdEnum.DIVIDEND_PROTECTION;

    /** The legs of a strategy: the first to third expiry (left) and strike (right) columns. */
    public static final ColumnIdEnum firstLeft = ColumnIdEnum.SHORT_EXPIRY;
    public static final ColumnIdEnum secondLeft = ColumnIdEnum.LONG_EXPIRY;
    public static final ColumnIdEnum thirdLeft = ColumnIdEnum.expiry_leg;
    public static final ColumnIdEnum firstRight = ColumnIdEnum.LOWER_STRIKE;
    public static final ColumnIdEnum secondRight = ColumnIdEnum.UPPER_STRIKE;
    public static final ColumnIdEnum thirdRight = ColumnIdEnum.STRIKE_DISTANCE;

    /** The second-leg column of pair sets. */
    public static final ColumnIdEnum extra = ColumnIdEnum.SECONDARY;
    /** The column holding the series a set of legs belongs to. */
    public static final ColumnIdEnum setColumn = ColumnIdEnum.series;
    /** Stands in for a column that is never read. */
    public static final ColumnIdEnum placeholder = ColumnIdEnum.INVALID;

    private StrategyColumns() {
    }
}
