package jsecdef;

/**
 * The columns of contract definition tables (option chains, futures spreads, bond lists).
 * Each column has an id used in saved layouts.
 */
public enum ColumnIdEnum {
    INVALID(-1),
    UNDERLYING(1),
    EXPIRY(2),
    STRIKE(3),
    ORIGINAL_STRIKE(4),
    RIGHT(5),
    TRADING_CLASS(6),
    MULTIPLIER(7),
    EXCHANGE(8),
    CURRENCY(9),
    DIVIDEND_PROTECTION(10),
    FRONT(11),
    BID_CONSOLIDATED(12),
    ASK_CONSOLIDATED(13),
    CONTRACT_NAME_BOND_CONSOLIDATED(14),
    RFQ_SUBMIT(15),
    /** Columns of combo tables: the two expiries and strikes of a spread, and the second leg. */
    SHORT_EXPIRY(16),
    LONG_EXPIRY(17),
    LOWER_STRIKE(18),
    UPPER_STRIKE(19),
    STRIKE_DISTANCE(20),
    SECONDARY(21),
    /** Columns of the derivative contract list. */
    execution_time(101),
    execution_amount(102),
    access_price(103),
    underlying(104),
    maturity_days(105),
    right(106),
    kind(107),
    trading_class(108),
    comment(109),
    description_ext(110),
    enabled(111),
    exchange(112),
    currency(113),
    theoretical_price(114),
    time_of_expiry(115),
    expiry_type(116),
    series(117),
    expiry_leg(118);

    private final int id;

    ColumnIdEnum(int id) {
        this.id = id;
    }

    public int colId() {
        return id;
    }

    /** The column with the given id, or INVALID. */
    public static ColumnIdEnum findById(int id) {
        for (ColumnIdEnum c : values()) {
            if (c.id == id) {
                return c;
            }
        }
        return INVALID;
    }

    /** The value a bond shows in the base (contract name) column of bond tables: its description. */
    public static String baseBondValue(jclient.Contract2 bond) {
        return bond == null ? "" : bond.getDescription();
    }

    /** The column's name as logged and saved. */
    public String titleTag() {
        return name();
    }

    /** Bond columns that may only be shown after a compliance check. */
    public boolean isComplianceRequired() {
        return this == BID_CONSOLIDATED || this == ASK_CONSOLIDATED || this == CONTRACT_NAME_BOND_CONSOLIDATED;
    }

    /** A consolidated quote cell: "price x size @ exchange", leaving out the parts that are empty. */
    public static String consolidate(String exchange, String price, String size) {
        StringBuilder buf = new StringBuilder(price == null ? "" : price);
        if (size != null && !size.isEmpty()) {
            buf.append(" x ").append(size);
        }
        if (exchange != null && !exchange.isEmpty()) {
            buf.append(" @ ").append(exchange);
        }
        return buf.toString();
    }

    /**
     * The value a bond's row is sorted by in this column: the contract's own field the column
     * shows (a number for strikes and multipliers, text otherwise), the description for the bond
     * name column. Null when the column shows no field of the contract itself (quote and combo
     * columns), so callers fall back to the table's cell values.
     */
    public Object getBaseBondObjectValueforSorting(jclient.Contract2 bond, feature.description.DescriptionType type) {
        if (bond == null) {
            return null;
        }
        switch (this) {
            case UNDERLYING:
                return bond.getSymbol();
            case EXPIRY:
                return bond.getExpiry();
            case STRIKE:
            case ORIGINAL_STRIKE:
                return bond.getStrike();
            case RIGHT:
                return String.valueOf(bond.getRight());
            case TRADING_CLASS:
                return bond.getTradingClass();
            case MULTIPLIER:
                return bond.getMultiplier();
            case EXCHANGE:
                return bond.getExchange();
            case CURRENCY:
                return bond.getCurrency();
            case CONTRACT_NAME_BOND_CONSOLIDATED:
                return baseBondValue(bond);
            default:
                return null;
        }
    }

    /**
     * The value a bond shows in this column of a bonds table, as it is sorted by (see
     * getBaseBondObjectValueforSorting). The description context the table builds its
     * descriptions in does not change the contract's own fields, so it is only carried along.
     */
    public Object getBaseBondObjectValue(jclient.Contract2 bond, Object descriptionContext) {
        return getBaseBondObjectValueforSorting(bond, null);
    }
}
