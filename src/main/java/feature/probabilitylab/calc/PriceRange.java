package feature.probabilitylab.calc;

/**
 * The price range a distribution is modelled in: points outside it may be dropped when a change
 * is spread over the distribution.
 */
final class PriceRange {

	private final AccessPredicate left;
	private final AccessPredicate right;

	PriceRange(AccessPredicate left, AccessPredicate right) {
		this.left = left;
		this.right = right;
	}

	/** The low end of the range. */
	AccessPredicate getLeft() {
		return left;
	}

	/** The high end of the range. */
	AccessPredicate getRight() {
		return right;
	}

	@Override
	public String toString() {
		return "[" + left + ", " + right + "]";
	}
}
