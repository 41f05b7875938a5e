package feature.probabilitylab.calc;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of distribution points ordered by price.
 */
abstract class PatternMatch {

	/** The points, in price order. */
	protected final List<ParentPredicate> points = new ArrayList<>();

	/**
	 * The area under the series by the trapezoid rule; a probability distribution has an area of 1.
	 * For example, points (10, 0), (11, 1) and (12, 0) give 0.5 + 0.5 = 1.
	 */
	double metric() {
		double area = 0.0;
		for (int i = 1; i < points.size(); i++) {
			ParentPredicate a = points.get(i - 1);
			ParentPredicate b = points.get(i);
			area += 0.5 * (a.getWeight() + b.getWeight()) * (b.getPoint().getLow() - a.getPoint().getLow());
		}
		return area;
	}

	/** The lowest point; null for an empty series. */
	ParentPredicate first() {
		return points.isEmpty() ? null : points.get(0);
	}

	/** The highest point; null for an empty series. */
	ParentPredicate last() {
		return points.isEmpty() ? null : points.get(points.size() - 1);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + points;
	}
}
