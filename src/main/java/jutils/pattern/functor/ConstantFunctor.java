package jutils.pattern.functor;

public final class ConstantFunctor<TArgument, TResult> implements Transformer2<TArgument, TResult> {
	private final TResult value;

	public ConstantFunctor(TResult value) {
		super();
		this.value = value;
	}

	/**
	 * Returns the constant value regardless of input.
	 *
	 * @param argument the argument (ignored)
	 * @return the constant value
	 */
	@Override
	public TResult apply(TArgument argument) {
		// The same instance is returned every time, so a mutable value is shared by all callers.
		return value;
	}

}
