package trader.order.warning;

/**
 * A price that lies further from the market, in percent, than the order's preset allows; the
 * cause tells whether the price value or the missing market data failed the check.
 */
public class PricePercentViolation extends PriceViolation {
    private final double percent;
    private final double limit;

    public PricePercentViolation(double percent, double limit, PriceViolation$Cause cause) {
        super("Price is too far from the market", Math.round(percent) + "% > " + limit + "%", cause);
        this.percent = percent;
        this.limit = limit;
    }

    public double getPercent() {
        return percent;
    }

    public double getLimit() {
        return limit;
    }
}
