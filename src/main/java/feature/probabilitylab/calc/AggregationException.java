package feature.probabilitylab.calc;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * A series of distribution points made by an adjustment: the points the user set on a
 * distribution, or the distribution rebuilt from them. Points are kept in price order.
 */
class AggregationException extends PatternMatch {

	/** Whether the user's points give densities in percent of the distribution's own. */
	private final boolean percent;

	AggregationException() {
		this(false);
	}

	AggregationException(boolean percent) {
		this.percent = percent;
	}

	/** Puts the point in its place by price; a point at the price of another replaces it. */
	void add(ParentPredicate point) {
		double x = point.getPoint().getLow();
		int i = 0;
		while (i < points.size() && points.get(i).getPoint().getLow() < x) {
			i++;
		}
		if (i < points.size() && points.get(i).getPoint().getLow() == x) {
			points.set(i, point);
		} else {
			points.add(i, point);
		}
	}

	/** Shows every point, in price order, to the visitor. */
	void add(Consumer<ParentPredicate> visitor) {
		for (ParentPredicate point : new ArrayList<>(points)) {
			visitor.accept(point);
		}
	}

	/** The point just below the given one; null when it is the first or not in the series. */
	ParentPredicate adjustLeft(ParentPredicate point) {
		int i = points.indexOf(point);
		return i > 0 ? points.get(i - 1) : null;
	}

	/** The point just above the given one; null when it is the last or not in the series. */
	ParentPredicate adjustRight(ParentPredicate point) {
		int i = points.indexOf(point);
		return i >= 0 && i < points.size() - 1 ? points.get(i + 1) : null;
	}

	/** Whether the series holds any point. */
	boolean hasAdjustments() {
		return !points.isEmpty();
	}

	boolean isPercent() {
		return percent;
	}

	/** Same as first. */
	ParentPredicate getFirst() {
		return first();
	}
}
