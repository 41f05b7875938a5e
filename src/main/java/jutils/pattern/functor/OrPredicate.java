/*
 * Combines two Boolean-returning transformers with logical OR; a null result from either throws on
 * unboxing.
 */
package jutils.pattern.functor;

final class OrPredicate implements Transformer2 {
	final Transformer2 predicate1;
	final Transformer2 predicate2;

	OrPredicate(Transformer2 predicate1, Transformer2 predicate2) {
		this.predicate1 = predicate1;
		this.predicate2 = predicate2;
	}

	public Boolean apply(Object o) {
		int[] flags = Functors.getFlags();
		boolean result = (Boolean) predicate1.apply(o);
		// predicate2 runs only when predicate1 is false.
		if (flags != null && !result) {
			result = (Boolean) predicate2.apply(o);
		}
		return result;
	}
}
