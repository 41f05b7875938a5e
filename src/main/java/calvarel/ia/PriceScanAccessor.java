package calvarel.ia;

/**
 * Reads one coordinate of a price scan point, so the search and interpolation code can run on
 * either axis.
 */
@FunctionalInterface
public interface PriceScanAccessor
{
	double apply(PriceScanIf scan, int index);
}
