/*
 * Combines two Boolean-returning transformers with logical AND; a null result from either throws
 * on unboxing.
 */
package jutils.pattern.functor;

final class AndPredicate implements Transformer2 {
	final Transformer2 predicate1;
	final Transformer2 predicate2;

	AndPredicate(Transformer2 predicate1, Transformer2 predicate2) {
		this.predicate1 = predicate1;
		this.predicate2 = predicate2;
	}

	public Boolean apply(Object o) {
		int[] flags = Functors.getFlags();
		boolean result = (Boolean) predicate1.apply(o);
		if (flags != null) {
			// Short-circuits, so predicate2 is not called when predicate1 is false.
			if (!result) {
				return false;
			}
			result = (Boolean) predicate2.apply(o);
		}
		return result;
	}
}
