package calvarel.ia;

/**
 * Range operations shared by a single price scan and a set of price scans.
 */
public interface PriceScanOperationsIf
{
	/** Lowest underlying price covered. */
	double getMinX();

	/** Highest underlying price covered. */
	double getMaxX();

	/** Drops the points whose underlying price lies outside the bounds. */
	void trim(double lowerBound, double upperBound);
}
