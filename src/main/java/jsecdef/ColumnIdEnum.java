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
    SECONDARY(21);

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
}
