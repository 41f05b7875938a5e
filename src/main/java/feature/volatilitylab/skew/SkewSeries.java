/*
 * Holds one skew curve's points keyed by a double x and creates them through createPoint. It
 * treats null or invalid values as not finite and reports the average spacing of the x values.
 */
package feature.volatilitylab.skew;

import java.awt.Paint;
import java.util.ArrayList;
import java.util.List;

import jutils.MathUtils;
import jutils.StringUtils;

import feature.volatilitylab.base.DataSeries;

final class SkewSeries extends DataSeries<Double, Double, SkewPoint> {
	public SkewSeries(CharSequence name, String key, Paint paint) {
		super(name, key, paint);
	}

	@Override public SkewPoint createPoint(Double x) {
		boolean regularSkewPoint = true;
		// Both leading arguments are the x value.
		return new SkewPoint(x, x, Double.MAX_VALUE, regularSkewPoint);
	}

	@Override public boolean isFinite(Double value) {
		if (value == null) return false;
		return StringUtils.isValid(value);
	}

	// average of the positive gaps between neighbouring valid points
	public double averageGap() {
		List<SkewPoint> points = new ArrayList<SkewPoint>(getItems());
		// This return also keeps the capacity below from being -1, which ArrayList rejects.
		if (points.isEmpty()) return Double.MAX_VALUE;

		List<Double> diffs = new ArrayList<Double>(points.size() - 1);
		for (int i = 1; i < points.size(); i++) {
			SkewPoint second = points.get(i);
			SkewPoint first = points.get(i - 1);
			if (!StringUtils.isValid(second.getX()) || !StringUtils.isValid(first.getX())) {
				continue;
			}

			double diff = second.getX() - first.getX();
			// Zero and negative gaps are dropped: x values of 90, 95, 95 and 105 hand only 5 and
			// 10 to MathUtils.average.
			if (diff > 0) diffs.add(diff);
		}

		return MathUtils.average(diffs);
	}
}
