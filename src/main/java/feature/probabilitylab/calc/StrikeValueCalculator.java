package feature.probabilitylab.calc;

/**
 * Values of a distribution at the points of the price axis. A point without a value gives
 * Double.MAX_VALUE.
 */
public interface StrikeValueCalculator {

    /** The value plotted at the point's strike. */
    double strikeValueAt(CalcPoint point);

    /** The probability density at the point. */
    double density(CalcPoint point);

    /** The probability of a price at or below the point. */
    double cumulative(CalcPoint point);

    /** The probability of a price above the point. */
    double complementary(CalcPoint point);
}
