package feature.probabilitylab.calc;

/**
 * One end of the price range a distribution is modelled in.
 */
final class AccessPredicate {

	private final double value;

	AccessPredicate(double value) {
		this.value = value;
	}

	/** The price of the end. */
	double getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
