package calvarel.ia;

import calvarel.ia.PriceScanIf.PriceScanType;

/**
 * A price scan that stays empty: it is shared as a placeholder, so points added to it are dropped.
 */
class EmptyPriceScan extends PriceScan
{
	EmptyPriceScan(int initCapacity, int midIndex, PriceScanType type)
	{
		super(initCapacity, midIndex, type);
	}

	@Override
	public void add(double x, double y)
	{
		// the shared placeholder keeps no points
	}

	@Override
	public void add(double[] x, double[] y, int length)
	{
		// the shared placeholder keeps no points
	}

	@Override
	public void addAll(com.ib.jolt.util.DoublePointList points)
	{
		// the shared placeholder keeps no points
	}
}
