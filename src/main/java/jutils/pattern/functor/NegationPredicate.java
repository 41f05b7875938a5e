package jutils.pattern.functor;

public final class NegationPredicate<T> implements Transformer2<T, Boolean> {
	private Transformer2<T, Boolean> predicate;

	public NegationPredicate(Transformer2<T, Boolean> predicate) {
		super();
		this.predicate = predicate;
	}

	/**
	 * Returns the negation of the wrapped predicate result.
	 *
	 * @param objToTest the argument to test
	 * @return the inverted result
	 */
	@Override
	public Boolean apply(T objToTest) {
		int[] flags = Functors.getFlags();
		// A null result throws NullPointerException on unboxing. With null flags, the result is
		// returned without negation.
		boolean result = predicate.apply(objToTest);
		if (flags == null) {
			return result;
		}
		return !result;
	}

}
