package calvarel.ia;

/**
 * Gives the contribution of one price scan at an underlying price when scans are summed into a
 * set.
 */
@FunctionalInterface
public interface PriceAggregator
{
	double aggregate(PriceScan scan, double price);
}
