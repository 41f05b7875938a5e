package feature.probabilitylab.calc;

import java.util.function.Consumer;

/**
 * Builds the adjusted distribution: points inside the changed range (p1 to p2) keep their density,
 * every other point is scaled by G times its spread factor.
 */
class HolidaysKey implements Consumer<ParentPredicate> {

	final ParentPredicate p1;
	final ParentPredicate p2;
	final double gFactor;
	final Double lastWeight;
	final double tolerance;
	final int order;
	final AccessPredicate l;
	final AccessPredicate r;
	final AggregationException result;

	HolidaysKey(ParentPredicate p1, ParentPredicate p2, double gFactor, Double lastWeight, double tolerance, int order,
			AccessPredicate l, AccessPredicate r, AggregationException result) {
		this.p1 = p1;
		this.p2 = p2;
		this.gFactor = gFactor;
		this.lastWeight = lastWeight;
		this.tolerance = tolerance;
		this.order = order;
		this.l = l;
		this.r = r;
		this.result = result;
	}

	@Override
	public void accept(ParentPredicate point) {
		double x = point.getPoint().getLow();
		if (x >= p1.getPoint().getLow() && x <= p2.getPoint().getLow()) {
			result.add(point);
			return;
		}
		double factor = AdjustmentCalc.factorFor(lastWeight, tolerance, order, p1, point, l, r);
		result.add(new ParentPredicate(x, gFactor * factor * point.getWeight()));
	}
}
