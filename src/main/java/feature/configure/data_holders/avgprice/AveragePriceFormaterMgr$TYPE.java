package feature.configure.data_holders.avgprice;

/**
 * The places an average price is shown in, each with its own number of decimals: the blotter's
 * order rows and the portfolio's position rows.
 */
public enum AveragePriceFormaterMgr$TYPE {
    BLOTTER(2, 6),
    PORTFOLIO(2, 8);

    private final int defaultMinDecimals;
    private final int defaultMaxDecimals;

    AveragePriceFormaterMgr$TYPE(int defaultMinDecimals, int defaultMaxDecimals) {
        this.defaultMinDecimals = defaultMinDecimals;
        this.defaultMaxDecimals = defaultMaxDecimals;
    }

    /** Decimals always shown when no other number is set. */
    public int getDefaultMinDecimals() {
        return defaultMinDecimals;
    }

    /** Decimals shown at most when no other number is set. */
    public int getDefaultMaxDecimals() {
        return defaultMaxDecimals;
    }
}
