/*
 * Gives combo filter code the ColumnIdEnum values it filters spreads by. Each constant is the very
 * enum value of the same name, so it compares equal with == to the ColumnIdEnum constant, and
 * switching code can use either name.
 */
package jsecdef;

/**
 * The columns of combo (spread) definition tables, by the names the combo filters use.
 */
public final class ComboColumns {

    public static final ColumnIdEnum EXPIRY = ColumnIdEnum.EXPIRY;
    public static final ColumnIdEnum SHORT_EXPIRY = ColumnIdEnum.SHORT_EXPIRY;
    public static final ColumnIdEnum LONG_EXPIRY = ColumnIdEnum.LONG_EXPIRY;
    public static final ColumnIdEnum STRIKE = ColumnIdEnum.STRIKE;
    public static final ColumnIdEnum LOWER_STRIKE = ColumnIdEnum.LOWER_STRIKE;
    public static final ColumnIdEnum UPPER_STRIKE = ColumnIdEnum.UPPER_STRIKE;
    public static final ColumnIdEnum STRIKE_DISTANCE = ColumnIdEnum.STRIKE_DISTANCE;
    public static final ColumnIdEnum RIGHT = ColumnIdEnum.RIGHT;
    public static final ColumnIdEnum SECONDARY = ColumnIdEnum.SECONDARY;
    public static final ColumnIdEnum TRADING_CLASS = ColumnIdEnum.TRADING_CLASS;
    public static final ColumnIdEnum MULTIPLIER = ColumnIdEnum.MULTIPLIER;

    /**
     * Private and empty, so the class only holds these constants and is never instantiated.
     */
    private ComboColumns() {
    }
}
