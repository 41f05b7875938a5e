package feature.probabilitylab.calc;

import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * A distribution calculation: the points of the price distribution, the changes the user made to
 * it, how widely a change spreads (tolerance and order), the price range modelled, and the reject
 * when a change could not be applied.
 */
class EdtTask extends PatternMatch {

	private final double tolerance;
	private final int order;
	private final PriceRange range;
	private AggregationException adjustments = new AggregationException();
	private ModificationReject reject;

	EdtTask(List<ParentPredicate> points, double tolerance, int order, PriceRange range) {
		this.points.addAll(points);
		this.tolerance = tolerance;
		this.order = order;
		this.range = range;
		refresh();
	}

	/** A task with the same points and settings, without the changes and without a reject. */
	static EdtTask copyOf(EdtTask task) {
		return new EdtTask(task.points, task.tolerance, task.order, task.range);
	}

	/** The same task, with its changes, marked as rejected. */
	static EdtTask withReject(EdtTask task, ModificationReject reject) {
		EdtTask result = copyOf(task);
		result.adjustments = task.adjustments;
		result.reject = reject;
		return result;
	}

	/** The task with the points of the adjusted distribution and the same changes. */
	EdtTask withAdjustment(AggregationException adjusted) {
		EdtTask result = new EdtTask(adjusted.points, tolerance, order, range);
		result.adjustments = adjustments;
		return result;
	}

	/** The changes the user made: the points set on the distribution. */
	AggregationException getSeries() {
		return adjustments;
	}

	AggregationException getAdjustments() {
		return adjustments;
	}

	void setAdjustments(AggregationException adjustments) {
		this.adjustments = adjustments == null ? new AggregationException() : adjustments;
	}

	/** Puts the points back in price order after they were changed. */
	void refresh() {
		points.sort(Comparator.comparingDouble(p -> p.getPoint().getLow()));
	}

	/** Shows every point, in price order, to the visitor. */
	void subscribe(Consumer<ParentPredicate> visitor) {
		for (ParentPredicate point : points) {
			visitor.accept(point);
		}
	}

	/** The price range modelled. */
	PriceRange getFinancialValue() {
		return range;
	}

	/** How far, relative to the price, a change spreads over its neighbours. */
	double getTolerance() {
		return tolerance;
	}

	/** The order of the model; a higher order spreads a change further. */
	int getOrder() {
		return order;
	}
}
