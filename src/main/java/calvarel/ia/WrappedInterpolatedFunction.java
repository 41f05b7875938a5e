package calvarel.ia;

/**
 * A smooth function over a price scan, falling back to straight lines where it gives no value,
 * as at and beyond the ends of the scan.
 */
class WrappedInterpolatedFunction implements InterpolatedFunction
{
	private final PriceScanIf scan;
	private final InterpolatedFunction smooth;

	WrappedInterpolatedFunction(PriceScanIf scan, InterpolatedFunction smooth)
	{
		this.scan = scan;
		this.smooth = smooth;
	}

	@Override
	public double evaluate(double price)
	{
		final double value = smooth.evaluate(price);
		return Double.isNaN(value) && !Double.isNaN(price) ? PriceScan.eval(scan, price) : value;
	}
}
