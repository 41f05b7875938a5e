package feature.probabilitylab.calc;

/**
 * Values of a second distribution, compared with the first, at the points of the price axis. A
 * point without a value gives Double.MAX_VALUE.
 */
public interface SecondaryValueCalculator {

    /** The value at the point. */
    double valueAt(CalcPoint point);

    /** The probability density at the point. */
    double density(CalcPoint point);

    /** The probability of a price at or below the point. */
    double cumulative(CalcPoint point);

    /** The probability of a price above the point. */
    double complementary(CalcPoint point);
}
