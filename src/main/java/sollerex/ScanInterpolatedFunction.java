package sollerex;

import calvarel.ia.InterpolatedFunction;
import calvarel.ia.PriceScan;

/**
 * The smooth function through the points of a price scan: a monotone spline, defined strictly
 * inside the scanned price range.
 */
public final class ScanInterpolatedFunction implements InterpolatedFunction {
	private final PriceScanSpline spline;

	private ScanInterpolatedFunction(PriceScanSpline spline) {
		this.spline = spline;
	}

	/** The function through the scan, or null when the scan has too few distinct points. */
	public static ScanInterpolatedFunction create(PriceScan scan) {
		final PriceScanSpline spline = PriceScanSpline.fromPriceScan(scan);
		return spline == null ? null : new ScanInterpolatedFunction(spline);
	}

	@Override
	public double evaluate(double price) {
		return spline.evaluate(price);
	}
}
