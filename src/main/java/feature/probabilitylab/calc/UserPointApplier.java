package feature.probabilitylab.calc;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import jutils.TransferPosition;

/**
 * Walks the points of a distribution and applies the user's point to it: the distribution's point
 * at the user's price takes the user's density (the user's point is added when the distribution
 * has none there). Every other point is copied into the result.
 * <p>
 * It hands back the point as the distribution had it (left and right), the changed point (left3
 * and right3; both stay unset when the user's price is outside the distribution), and the ratio of
 * the new density to the old one (w), which is the shared ONE when the old density was zero.
 */
class UserPointApplier implements Consumer<ParentPredicate> {

	final AtomicBoolean dirty;
	final AggregationException result;
	final TransferPosition<ParentPredicate> left;
	final ParentPredicate initial;
	final TransferPosition<ParentPredicate> right;
	final TransferPosition<ParentPredicate> left3;
	final TransferPosition<ParentPredicate> right3;
	final TransferPosition<Double> w;

	private ParentPredicate previous;
	private boolean applied;

	UserPointApplier(AtomicBoolean dirty, AggregationException result, TransferPosition<ParentPredicate> left,
			ParentPredicate initial, TransferPosition<ParentPredicate> right, TransferPosition<ParentPredicate> left3,
			TransferPosition<ParentPredicate> right3, TransferPosition<Double> w) {
		this.dirty = dirty;
		this.result = result;
		this.left = left;
		this.initial = initial;
		this.right = right;
		this.left3 = left3;
		this.right3 = right3;
		this.w = w;
	}

	@Override
	public void accept(ParentPredicate point) {
		double x = point.getPoint().getLow();
		double target = initial.getPoint().getLow();
		if (!applied && x == target) {
			apply(point);
		} else if (!applied && previous != null && previous.getPoint().getLow() < target && target < x) {
			// The user's price lies between two points of the distribution: the user's point is
			// added there, and counts as its own original.
			apply(null);
			result.add(point);
		} else {
			result.add(point);
		}
		previous = point;
	}

	private void apply(ParentPredicate original) {
		applied = true;
		ParentPredicate changed = new ParentPredicate(initial.getPoint().getLow(), initial.getWeight());
		ParentPredicate before = original != null ? original : changed;
		result.add(changed);
		left.set(before);
		right.set(before);
		left3.set(changed);
		right3.set(changed);
		double ratio = changed.getWeight() / before.getWeight();
		w.set(before.getWeight() > 0 && Double.isFinite(ratio) && ratio > 0 ? Double.valueOf(ratio) : AdjustmentCalc.getOne());
		if (!before.matches(changed.getWeight())) {
			dirty.set(true);
		}
	}
}
