package calvarel.ia;

/**
 * A function of the underlying price built from the points of a price scan.
 */
@FunctionalInterface
public interface InterpolatedFunction
{
	/** Value at the price; NaN where the function is not defined. */
	double evaluate(double price);
}
