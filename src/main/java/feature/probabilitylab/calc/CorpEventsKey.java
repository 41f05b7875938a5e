package feature.probabilitylab.calc;

import java.util.function.Consumer;

import jutils.Accumulator;

/**
 * Sums the area of the part of a distribution that a change is spread over: the segments below the
 * left neighbour (p1m) and above the right neighbour (p2m) of the changed range, each point's
 * density weighted by its spread factor. The sum is added to the accumulator.
 */
class CorpEventsKey implements Consumer<ParentPredicate> {

	final ParentPredicate p1m;
	final ParentPredicate p1;
	final ParentPredicate p2;
	final ParentPredicate p2m;
	final Double lastWeight;
	final double tolerance;
	final int order;
	final AccessPredicate l;
	final AccessPredicate r;
	final Accumulator accumulator;

	private ParentPredicate previous;
	private double previousScaled;

	CorpEventsKey(ParentPredicate p1m, ParentPredicate p1, ParentPredicate p2, ParentPredicate p2m, Double lastWeight,
			double tolerance, int order, AccessPredicate l, AccessPredicate r, Accumulator accumulator) {
		this.p1m = p1m;
		this.p1 = p1;
		this.p2 = p2;
		this.p2m = p2m;
		this.lastWeight = lastWeight;
		this.tolerance = tolerance;
		this.order = order;
		this.l = l;
		this.r = r;
		this.accumulator = accumulator;
	}

	@Override
	public void accept(ParentPredicate point) {
		double scaled = AdjustmentCalc.factorFor(lastWeight, tolerance, order, p1, point, l, r) * point.getWeight();
		if (previous != null && isSpread(previous) && isSpread(point) && bothOnOneSide(previous, point)) {
			Accumulator segment = new Accumulator(0.0);
			AdjustmentCalc.addTrapezoid(segment, new AccessPredicate(previous.getPoint().getLow()), previousScaled,
					new AccessPredicate(point.getPoint().getLow()), scaled);
			accumulator.set(accumulator.get() + segment.get());
		}
		previous = point;
		previousScaled = scaled;
	}

	/** Whether the point is outside the changed range, i.e. at or beyond a neighbour. */
	private boolean isSpread(ParentPredicate point) {
		double x = point.getPoint().getLow();
		return (p1m != null && x <= p1m.getPoint().getLow()) || (p2m != null && x >= p2m.getPoint().getLow());
	}

	private boolean bothOnOneSide(ParentPredicate a, ParentPredicate b) {
		double split = p1.getPoint().getLow();
		return (a.getPoint().getLow() < split) == (b.getPoint().getLow() < split);
	}
}
