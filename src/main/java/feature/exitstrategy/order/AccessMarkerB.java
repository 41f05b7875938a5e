package feature.exitstrategy.order;

import com.ib.jolt.ref.interest.InterestRateSource;

import feature.dividends.DerivedSchedule;

/**
 * The market inputs an exit strategy price is computed from: the spot value (last price times the
 * multiplier), the volatility, the dividend schedule and the interest rates of the currency.
 */
final class AccessMarkerB {
    private final double spot;
    private final double volatility;
    private final DerivedSchedule dividends;
    private final InterestRateSource rates;

    AccessMarkerB(double spot, Double volatility, DerivedSchedule dividends, InterestRateSource rates) {
        this.spot = spot;
        // A missing volatility is kept as NaN, so the probability computed from it is NaN as well.
        this.volatility = volatility == null ? Double.NaN : volatility.doubleValue();
        this.dividends = dividends == null ? DerivedSchedule.EMPTY : dividends;
        this.rates = rates;
    }

    static double getSpot(AccessMarkerB inputs) {
        return inputs.spot;
    }

    static double getVolatility(AccessMarkerB inputs) {
        return inputs.volatility;
    }

    static DerivedSchedule getDividends(AccessMarkerB inputs) {
        return inputs.dividends;
    }

    static InterestRateSource getRates(AccessMarkerB inputs) {
        return inputs.rates;
    }

    @Override
    public String toString() {
        return "AccessMarkerB[spot=" + spot + ", volatility=" + volatility + "]";
    }
}
