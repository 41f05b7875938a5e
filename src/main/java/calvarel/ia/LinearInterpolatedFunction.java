package calvarel.ia;

/**
 * Straight lines between the points of a price scan, extended beyond its ends along the end
 * segments.
 */
class LinearInterpolatedFunction implements InterpolatedFunction
{
	private final PriceScanIf scan;

	LinearInterpolatedFunction(PriceScanIf scan)
	{
		this.scan = scan;
	}

	@Override
	public double evaluate(double price)
	{
		return PriceScan.eval(scan, price);
	}
}
