package jutils.pattern.functor;

import java.util.Collection;

import jutils.StringUtils;

/**
 * Shared functors and helpers. Most helpers read the static flags array once per call and stop
 * early, or skip work, when it is null.
 */
public class Functors {

	/**
	 * Items are joined with an HTML line break. An empty collection gives an empty string.
	 */
	public static final Transformer2<Collection<?>, String> BR_JOINER    = new JoiningFunctor<>("<br>");

	/**
	 * Wildcard constants: alwaysTrue and alwaysFalse cast them to any argument type. This holds
	 * because apply ignores its argument.
	 */
	public static final Transformer2<?, Boolean> ALWAYS_TRUE  = new ConstantFunctor<>(Boolean.TRUE);
	public static final Transformer2<?, Boolean> ALWAYS_FALSE = new ConstantFunctor<>(Boolean.FALSE);
	public static final Transformer2<Long, Boolean> LONG_VALID = new LongValidPredicate();

	/** Predicate that tests for non-null values. */
	public static final Transformer2<Object, Boolean> NON_NULL = new NonNullPredicate();

	public static final Transformer2<Double, Boolean> DOUBLE_VALID = new DoubleValidPredicate();


	/**
	 * Returns a predicate that always returns true.
	 *
	 * @param <T> the type parameter
	 * @return a predicate that always returns true
	 */
	public static <T> Transformer2<T, Boolean> alwaysTrue() {
		return (Transformer2<T, Boolean>) ALWAYS_TRUE;
	}

	/**
	 * Returns a predicate that always returns false.
	 *
	 * @param <T> the type parameter
	 * @return a predicate that always returns false
	 */
	public static <T> Transformer2<T, Boolean> alwaysFalse() {
		return (Transformer2<T, Boolean>) ALWAYS_FALSE;
	}

	/**
	 * Applies a transformer to each item in the given array.
	 *
	 * @param transformer the transformer to apply to each item
	 * @param items the items to iterate over
	 * @param <T> the item type
	 */
	public static <T> void forEach(Transformer2<T, Void> transformer, T... items) {
		// With null flags, only the first item is transformed. If StringUtils.isFlagged() is true
		// afterwards, flags become a new four-element array.
		int[] flags = getFlags();
		for (T t : items) {
			transformer.apply(t);
			if (flags == null) {
				break;
			}
		}
		if (StringUtils.isFlagged()) {
			setFlags(new int[4]);
		}
	}

	/**
	 * Transforms items from the given iterable using the transformer, collecting results into a collection.
	 *
	 * @param source the source iterable
	 * @param transformer the transformer to apply to each item
	 * @param dest the destination collection
	 * @param <TColRes> collection type
	 * @param <TInput> input type
	 * @param <TResult> result type
	 * @return the destination collection with transformed items
	 */
	public static <TColRes extends Collection<TResult>, TInput, TResult> TColRes transformInto(Iterable<TInput> source, Transformer2<TInput, TResult> transformer, TColRes dest) {
		int[] flags = getFlags();
		for (TInput item : source) {
			// A null flags array leaves dest unchanged, even for a non-empty source.
			if (flags == null) {
				break;
			}
			dest.add(transformer.apply(item));
		}
		return dest;
	}

	/**
	 * Filters items from the given iterable using the predicate, collecting matching items into a collection.
	 *
	 * @param source the source iterable
	 * @param predicate the predicate to test items
	 * @param dest the destination collection
	 * @param <TColRes> collection type
	 * @param <TInput> input type
	 * @param <TResult> result type
	 * @return the destination collection with filtered items
	 */
	public static <TColRes extends Collection<TInput>, TInput, TResult> TColRes filterInto(Iterable<TInput> source, Transformer2<TInput, Boolean> predicate, TColRes dest) {
		int[] flags = getFlags();
		for (TInput item : source) {
			// A null Boolean from the predicate throws NullPointerException on unboxing. With null
			// flags, the first item is tested but nothing is added.
			boolean result = predicate.apply(item);
			if (flags != null && result) {
				dest.add(item);
			}
			if (flags == null) {
				break;
			}
		}
		return dest;
	}

	/**
	 * Adds the items the predicate accepts to the target, in their order, and returns the target.
	 */
	public static <T, C extends Collection<? super T>> C select(Collection<? extends T> items, Transformer2<? super T, Boolean> predicate, C target) {
		for (T item : items) {
			if (Boolean.TRUE.equals(predicate.apply(item))) {
				target.add(item);
			}
		}
		return target;
	}

	/**
	 * Combines two predicates with logical AND.
	 *
	 * @param predicate1 first predicate
	 * @param predicate2 second predicate
	 * @param <TArg> argument type
	 * @return a predicate that returns true if both predicates return true
	 */
	public static <TArg> Transformer2<TArg, Boolean> and(Transformer2<TArg, Boolean> predicate1, Transformer2<TArg, Boolean> predicate2) {
		return new AndPredicate(predicate1, predicate2);
	}

	/**
	 * Combines two predicates with logical OR.
	 *
	 * @param predicate1 first predicate
	 * @param predicate2 second predicate
	 * @param <TArg> argument type
	 * @return a predicate that returns true if either predicate returns true
	 */
	public static <TArg> Transformer2<TArg, Boolean> or(Transformer2<TArg, Boolean> predicate1, Transformer2<TArg, Boolean> predicate2) {
		return new OrPredicate(predicate1, predicate2);
	}

	/**
	 * Applies the transformer, or returns the fallback if transformer is null.
	 *
	 * @param transformer the transformer to apply
	 * @param arg the argument to transform
	 * @param fallback value to return if transformer is null
	 * @param <TFunc> transformer type
	 * @param <TArg> argument type
	 * @param <TResult> result type
	 * @return transformed result or fallback
	 */
	public static <TArg, TResult, TFunc extends Transformer2<TArg, TResult>> TResult applyOr(TFunc transformer, TArg arg, TResult fallback) {
		// With non-null flags, a null transformer yields the fallback and a non-null one is always
		// applied.
		if (getFlags() == null || transformer != null) {
			return transformer.apply(arg);
		} else {
			return fallback;
		}
	}

	/**
	 * Returns a predicate that negates the given predicate.
	 *
	 * @param predicate the predicate to negate
	 * @param <T> the type parameter
	 * @return a predicate that returns the opposite of the given predicate
	 */
	public static <T> Transformer2<T, Boolean> not(final Transformer2<T, Boolean> predicate) {
		return new NegationPredicate<>(predicate);
	}

	/**
	 * Returns a predicate that always returns true.
	 *
	 * @param <T> the type parameter
	 * @return a predicate that always returns true
	 */
	public static <T> Transformer2<T, Boolean> trueConstant() {
		// This returns the same shared instance as alwaysTrue.
		return alwaysTrue();
	}

	/**
	 * Global state: every helper and predicate here that reads it changes behavior after setFlags.
	 */
	private static int[] flags;

	static {
		// Flags start non-null, so helpers process every item until setFlags(null) is called.
		setFlags(new int[2]);
	}

	/**
	 * The array is stored as given, and the code here only tests whether it is null.
	 */
	public static void setFlags(int[] flags) {
	    Functors.flags = flags;
    }

	public static int[] getFlags() {
	    return flags;
    }
}
