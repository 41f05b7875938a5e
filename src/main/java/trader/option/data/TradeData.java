package trader.option.data;

/**
 * The prices of an underlying that option analytics are drawn around: its last trade price and
 * its previous close. A price that is not known is NaN.
 */
public class TradeData {

    private final double lastPrice;
    private final double closePrice;

    public TradeData(double lastPrice, double closePrice) {
        this.lastPrice = lastPrice;
        this.closePrice = closePrice;
    }

    /** The price of the last trade; NaN when none is known. */
    public double getLastPrice() {
        return lastPrice;
    }

    /** The previous close; NaN when none is known. */
    public double getClosePrice() {
        return closePrice;
    }

    public boolean hasLastPrice() {
        return !Double.isNaN(lastPrice) && !Double.isInfinite(lastPrice);
    }

    public boolean hasClosePrice() {
        return !Double.isNaN(closePrice) && !Double.isInfinite(closePrice);
    }

    @Override
    public String toString() {
        return "TradeData[last=" + lastPrice + " close=" + closePrice + "]";
    }
}
