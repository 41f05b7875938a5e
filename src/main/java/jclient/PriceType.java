package jclient;

/**
 * Which price a value or an order price is taken from: a quote side, the last trade, the close,
 * the mark price, an average, or the parent order's price.
 */
public enum PriceType {
    NONE,
    DEFAULT,
    ABSOLUTE,
    BID,
    ASK,
    LAST,
    CLOSE,
    LAST_OR_CLOSE,
    BIDASK_MIDPOINT,
    MARK_PRICE,
    MARK_PRICE_GENTICK,
    CLICK_TRADER_PRICE,
    PARENT_ORDER_PRICE,
    MOVING_AVG,
    EXP_MOVING_AVG,
    HISTORICAL_VOLATILITY,
    OPT_PRICE_PPP,
    DLV_PER_CONTRACT,
    STOP;

    /** The prices a stop order's trigger can be relative to. */
    public static final PriceType[] STOP_VARIANTS = { LAST, BID, ASK, BIDASK_MIDPOINT, MARK_PRICE };

    /** The prices a stop limit order's limit can be relative to. */
    public static final PriceType[] STOPLIMIT_VARIANTS = { STOP, LAST, BID, ASK, BIDASK_MIDPOINT };

    /** The prices an adjustable stop limit can be reset to. */
    public static final PriceType[] ADJUSTABLE_STPLMT_VARIANTS = { STOP, LAST, BIDASK_MIDPOINT };

    /** The prices an attached order's price can be relative to. */
    public static final PriceType[] ATTACHED_ORDER_GENERAL_VARIANTS = { PARENT_ORDER_PRICE, LAST, BID, ASK, BIDASK_MIDPOINT, ABSOLUTE };

    /** The prices an attached stop or stop limit order can be relative to. */
    public static final PriceType[] ATTACHED_STOP_STOPLIMIT_VARIANTS = { PARENT_ORDER_PRICE, STOP, LAST, ABSOLUTE };

    /** The prices a limit can be relative to, with "not specified" first. */
    public static final PriceType[] LIMIT_VARIANTS_WITH_NOT_SPECIFIED = { NONE, BID, ASK, LAST, BIDASK_MIDPOINT, MARK_PRICE };

    /** True for a price read from the market: quote sides, last, close, midpoint, mark. */
    public boolean isMarketPrice() {
        switch ( this) {
            case BID:
            case ASK:
            case LAST:
            case CLOSE:
            case LAST_OR_CLOSE:
            case BIDASK_MIDPOINT:
            case MARK_PRICE:
            case MARK_PRICE_GENTICK:
                return true;
            default:
                return false;
        }
    }
}
