package jclient.record;

/**
 * The market data fields a contract's record can hold: prices, sizes, volumes, changes,
 * auction data and fundamentals. Prices and changes are shown with the price rule of the
 * contract; sizes and volumes as sizes.
 */
public enum MarketDataUnit {
    AFTER_HOUR_CHANGE,
    AFTER_HOUR_CHANGE_PCT,
    ANALYST_DISPARITY,
    ASK_PRICE,
    ASK_SIZE,
    ASK_YIELD,
    AUCTION_BORROW_RATE,
    AUCTION_BORROW_SIZE,
    AUCTION_IMBALANCE,
    AUCTION_LEND_RATE,
    AUCTION_LEND_SIZE,
    AUCTION_PRICE,
    AUCTION_TYPE,
    AUCTION_VOLUME,
    AVERAGE_CLOSING_VOLUME,
    AVERAGE_OPENING_VOLUME,
    AVERAGE_OPTION_VOLUME,
    AVERAGE_VOLUME,
    AVERAGE_VOLUME_FX,
    AVG_ANALYST_TARGET_PRICE,
    AVG_VOL_1_MIN,
    BID_PRICE,
    BID_SIZE,
    BID_YIELD,
    BORROW_RATE,
    CHANGE,
    CHANGE_PCT,
    CHANGE_SINCE_OPEN,
    CHANGE_SINCE_OPEN_PCT,
    CLOSE_182_DAYS_AGO,
    CLOSE_273_DAYS_AGO,
    CLOSE_30_DAYS_AGO,
    CLOSE_60_DAYS_AGO,
    CLOSE_91_DAYS_AGO,
    CLOSE_IMPLIED_VOLATILITY,
    CLOSE_MONTH_TO_DATE,
    CLOSE_PRICE,
    CLOSE_YEAR_TO_DATE,
    DEFAULT_PLOT_MIDPOINT,
    EXERCISE_TOTAL_BENEFITS,
    FEE_RATE,
    FUNDAMENTALS_APTMGNPCT,
    FUNDAMENTALS_AROAPCT,
    FUNDAMENTALS_AROIPCT,
    FUNDAMENTALS_EPSCHNGYR,
    FUNDAMENTALS_EPS_GROWTH,
    FUNDAMENTALS_FRAC52WK,
    FUNDAMENTALS_MARKET_CAP,
    FUNDAMENTALS_PE_EXCL_EXTRAORDINARY,
    FUNDAMENTALS_PR13WKPCT,
    FUNDAMENTALS_PR1WKPCT,
    FUNDAMENTALS_PR4WKPCT,
    FUNDAMENTALS_PR52WKPCT,
    FUNDAMENTALS_PRICE_TO_BOOK,
    FUNDAMENTALS_PRICE_TO_TANGIBLE_BOOK,
    FUNDAMENTALS_PRYTDPCTR,
    FUNDAMENTALS_QUICK_ACID_TEST,
    FUNDAMENTALS_REVCHNGYR,
    FUNDAMENTALS_REVTRENDGR,
    FUNDAMENTALS_ROE,
    FUNDAMENTALS_TTMEPSCHG,
    FUNDAMENTALS_TTMGROSMGN,
    FUNDAMENTALS_TTMNPMGN,
    FUNDAMENTALS_TTMOPMGN,
    FUNDAMENTALS_TTMPAYRAT,
    FUNDAMENTALS_TTMPTMGN,
    FUNDAMENTALS_TTMREVCHG,
    FUNDAMENTALS_TTMROAPCT,
    FUNDAMENTALS_TTMROIPCT,
    FUTURE_OPEN_INTEREST,
    GAP,
    GAP_PCT,
    HIGH_PRICE,
    HV_RANK52,
    IB_NEXT_DIVIDEND,
    IB_NEXT_DIVIDEND_DATE,
    IB_WARRANT_IMPLIED_RATE,
    INSIDER_AND_INST_INTEREST,
    INSIDER_PERCENT_OWNED,
    INSIDER_SHARES_OWNED,
    INSTITUTION_PERCENT_HELD,
    INSTITUTION_SHARES_HELD,
    IN_THE_MONEY,
    IPO_DATA,
    IV_RANK52,
    LAST_FX_PRICE,
    LAST_PRICE,
    LAST_RTH_TRADE,
    LAST_SIZE,
    LAST_TRADE_TIME,
    LAST_YIELD,
    LEND_RATE,
    LOW_PRICE,
    MARK_CURRENT_YIELD,
    MIDPOINT_PRICE,
    MONETARY_CLOSE_PRICE,
    MONETARY_MARKET_PRICE,
    MORNINGSTAR_SHARES_SHORT,
    NUM_ANALYST_PRICE_TARGETS,
    OPEN_INTEREST,
    OPEN_PRICE,
    OPTION_CALL_VOLUME,
    OPTION_IMPLIED_VOLATILITY,
    OPTION_PUT_VOLUME,
    PL_PRICE,
    PL_YIELD,
    PRICE_RANGE_CHANGE,
    REALTIME_VOLUME,
    REBATE_RATE,
    REGULATORY_IMBALANCE,
    REUTERS_AVG_ANALYST_RATING,
    RSI,
    SHARES_OUTSTANDING,
    SHORTABLE,
    SHORTABLE_SHARES,
    SHORT_TERM_VOLUME_10_MINUTES,
    SHORT_TERM_VOLUME_3_MINUTES,
    SHORT_TERM_VOLUME_5_MINUTES,
    SLB_UTILIZATION_PERCENTAGE,
    SOCIAL_SENTIMENT_ACTIVITY,
    SOCIAL_SENTIMENT_NET,
    STREET_INSIDER_AVG_ANALYST_RATING,
    TIME_VALUE,
    TODAYS_PRICE,
    TRADE_COUNT,
    TRADE_RATE,
    VOLUME,
    VOLUME_FX,
    VOLUME_RATE,
    VWAP,
    WEEK_52_LOW,
    WEEK_52_OPEN;

    /** Whether the field is a price that follows the contract's price rule (ticks, decimals). */
    public boolean marketRule() {
        String n = name();
        return (n.contains( "PRICE") || n.startsWith( "CLOSE") || n.startsWith( "OPEN") || n.startsWith( "HIGH")
                || n.startsWith( "LOW") || n.equals( "CHANGE") || n.equals( "CHANGE_SINCE_OPEN") || n.contains( "MIDPOINT"))
                && !n.endsWith( "_PCT") && !n.endsWith( "_INTEREST") && !n.endsWith( "_VOLATILITY") && !n.startsWith( "NUM_") && !isFundamental();
    }

    /**
     * The price rules the field is shown with for the contract: the contract's own for a price
     * field, the default rules for other fields or without a contract.
     */
    public talnozo.MarketRules marketRule( jclient.Contract2 contract) {
        if ( contract == null || !marketRule()) {
            return talnozo.MarketRules.DEFAULT;
        }
        return contract.getMarketRules();
    }

    /** Whether the field is a size or a volume. */
    public boolean isSize() {
        String n = name();
        return n.endsWith( "_SIZE") || n.contains( "VOLUME") || n.startsWith( "AVG_VOL");
    }

    /** Whether the field is a percentage. */
    public boolean isPercent() {
        String n = name();
        return n.endsWith( "_PCT") || n.endsWith( "PCT");
    }

    /** Whether the field is a fundamentals value. */
    public boolean isFundamental() {
        return name().startsWith( "FUNDAMENTALS_");
    }
}
