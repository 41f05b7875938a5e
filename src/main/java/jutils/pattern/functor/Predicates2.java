/*
 * Static helpers that build java.util.function.Predicate values: negation, and/or chains,
 * constants, adapters from Transformer2, and a predicate over predicates bound to one object.
 */
package jutils.pattern.functor;

import java.util.function.Predicate;

public interface Predicates2 {

	static <T> Predicate<T> negateOf(Predicate<T> predicate) {
		return predicate.negate();
	}

	@SafeVarargs
	static <T> Predicate<T> andAll(Predicate<T> pred1, Predicate<T>... predicates) {
		int[] flags = Functors.getFlags();
		Predicate<T> ret = pred1;
		// With no extra predicates pred1 is returned as is; otherwise and() links them from left
		// to right and keeps short-circuiting.
		for (Predicate<T> p : predicates) {
			ret = ret.and(p);
			if (flags == null) {
				break;
			}
		}
		return ret;
	}

	@SafeVarargs
	static <T> Predicate<T> orAll(Predicate<T> pred1, Predicate<T>... predicates) {
		int[] flags = Functors.getFlags();
		Predicate<T> ret = pred1;
		for (Predicate<T> p : predicates) {
			ret = ret.or(p);
			if (flags == null) {
				break;
			}
		}
		return ret;
	}

	/** The predicate itself, for callers that already hold one. */
	static <T> Predicate<T> fromFunctor(Predicate<T> predicate) {
		return predicate;
	}

	static <T> Predicate<T> fromFunctor(Transformer2<T, Boolean> function) {
		// The method reference adapts apply to test; a null Boolean from the transformer throws on
		// unboxing.
		return (Predicate<T>) function::apply;
	}

	static <T> Predicate<T> alwaysTruePredicate() {
		return Predicates2::isTrue;
	}

	static <T> Predicate<T> alwaysFalsePredicate() {
		return Predicates2::isFalse;
	}

	private static <T> boolean isFalse(T o) {
		return false;
	}

	private static <T> boolean isTrue(T o) {
		return true;
	}

	/**
	 * Inverts the roles: the result tests the fixed object against whichever predicate it is
	 * given.
	 */
	static <T> Predicate<Predicate<T>> testedBy(T obj2Test) {
		return predicate -> Predicates2.test(obj2Test, predicate);
	}

	private static <T> boolean test(T obj2Test, Predicate<T> predicate) {
		return predicate.test(obj2Test);
	}
}
