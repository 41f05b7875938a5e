package feature.probabilitylab.calc;

/**
 * One point of a probability distribution: its place on the price axis (the low side of the
 * point value) and the density there.
 */
final class ParentPredicate {

	/** Densities closer than this are taken as equal. */
	private static final double EPSILON = 1e-12;

	private final PointValue point;
	private final double weight;

	ParentPredicate(double x, double weight) {
		this.point = PointValue.fromLow(x);
		this.weight = weight;
	}

	/** The place of the point; its low side is the price. */
	PointValue getPoint() {
		return point;
	}

	/** The density at the point. */
	double getWeight() {
		return weight;
	}

	/** Whether the density at the point is the value. */
	boolean matches(double value) {
		return Math.abs(weight - value) <= EPSILON;
	}

	@Override
	public String toString() {
		return point.getLow() + ":" + weight;
	}
}
