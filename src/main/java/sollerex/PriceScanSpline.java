/*
 * Builds an interpolating curve from a price scan's points and evaluates it at arbitrary prices.
 * fromPriceScan rejects scans that are null or have fewer than three points, keeps a run of points
 * with strictly increasing x, and needs at least two of them. The private constructor copies those
 * points, derives one tangent per point and limits the tangents, and evaluate computes a cubic
 * Hermite value on the segment that holds the price.
 */
package sollerex;

import java.util.ArrayList;
import java.util.List;

import calvarel.ia.InterpolatedFunction;
import calvarel.ia.PriceScan;

public class PriceScanSpline implements InterpolatedFunction {
	private final double[] xs;
	private final double[] ys;
	private final double[] tangents;

	public static PriceScanSpline fromPriceScan(PriceScan source) {
		boolean isListEmpty = source == null || source.isEmpty() || source.size() < 3;
		if (isListEmpty) {
			return null;
		} else {
			// Example: x values 40, 30, 30, 20, NaN at indices 0 to 4 give indices 3, 2, 0, so the
			// copied xs are 20, 30, 40 in ascending order.
			List<Integer> indicesWithDistinctX = selectDistinctIndices(source);
			return indicesWithDistinctX.size() < 2 ? null : new PriceScanSpline(indicesWithDistinctX, source);
		}
	}

	// Walks the scan backwards and keeps only points whose x is strictly increasing.
	private static List<Integer> selectDistinctIndices(PriceScan source) {
		double lastX = Double.NaN;
		List<Integer> indices = new ArrayList();

		for (int i = source.size() - 1; i > -1; --i) {
			double x = source.getX(i);
			if (!Double.isNaN(x)) {
				if (Double.isNaN(lastX)) {
					indices.add(i);
					lastX = x;
				} else if (lastX < x) {
					indices.add(i);
					lastX = x;
				}
			}
		}

		return indices;
	}

	private PriceScanSpline(List<Integer> indices, PriceScan source) {
		int numberOfPoints = indices.size();
		this.xs = new double[numberOfPoints];
		this.ys = new double[numberOfPoints];

		double[] slopes;
		int i;
		for (i = 0; i < numberOfPoints; ++i) {
			int idx = indices.get(i);
			this.xs[i] = source.getX(idx);
			this.ys[i] = source.getY(idx);
		}

		slopes = new double[numberOfPoints - 1];

		for (i = 0; i < numberOfPoints - 1; ++i) {
			slopes[i] = (this.ys[i + 1] - this.ys[i]) / (this.xs[i + 1] - this.xs[i]);
		}

		this.tangents = new double[numberOfPoints];
		// End points take the slope of their single neighbouring segment; inner points average the
		// two slopes around them.
		this.tangents[0] = slopes[0];

		for (i = 1; i < numberOfPoints - 1; ++i) {
			this.tangents[i] = 0.5 * (slopes[i - 1] + slopes[i]);
		}

		this.tangents[numberOfPoints - 1] = slopes[numberOfPoints - 2];

		// Limit the tangents so the Hermite interpolation stays monotone between the points.
		for (i = 0; i < numberOfPoints - 1; ++i) {
			double alpha;
			double beta;
			if (slopes[i] == 0.0) {
				this.tangents[i] = 0.0;
				this.tangents[i + 1] = 0.0;
			} else {
				alpha = this.tangents[i] / slopes[i];
				beta = this.tangents[i + 1] / slopes[i];
				double norm = Math.hypot(alpha, beta);
				// Example: xs 0, 1, 2 and ys 0, 1, 6 give slopes 1 and 5 and tangents 1, 3, 5. On
				// the first segment alpha 1 and beta 3 have norm about 3.16, so the tangents
				// become about 0.95 and 2.85, and the shrunk second tangent is what the next
				// segment then checks.
				if (norm > 3.0) {
					double n = 3.0 / norm;
					this.tangents[i] = n * alpha * slopes[i];
					this.tangents[i + 1] = n * beta * slopes[i];
				}
			}
		}

	}

	// Defined only strictly inside the scanned price range; NaN outside of it.
	@Override
	public double evaluate(double price) {
		if (Double.isNaN(price)) {
			return price;
		} else {
			int startIdx;
			if (price <= this.xs[0]) {
				return Double.NaN;
			} else if (price >= this.xs[this.xs.length - 1]) {
				return Double.NaN;
			} else {
				startIdx = 0;
				while (price >= this.xs[startIdx + 1]) {
					++startIdx;
					if (price == this.xs[startIdx]) {
						return this.ys[startIdx];
					}
				}

				double dx = this.xs[startIdx + 1] - this.xs[startIdx];
				double length = (price - this.xs[startIdx]) / dx;
				return (this.ys[startIdx + 1] * (3.0 - 2.0 * length) + dx * this.tangents[startIdx + 1] * (length - 1.0)) * length * length + (this.ys[startIdx] * (1.0 + 2.0 * length) + dx * this.tangents[startIdx] * length) * (1.0 - length) * (1.0 - length);
			}
		}
	}
}
