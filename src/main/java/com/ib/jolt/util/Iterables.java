package com.ib.jolt.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Utility methods related to {@link Iterable} objects. The interface is very
 * similar to {@link Iterators}.
 */
@DontObfuscate
final public class Iterables
{
	/**
	 * Returns the first object returned by the iterator on a given iterable,
	 * or {@code null} if there are none.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param iterable the source of objects to test
	 * @return the first object returned by the iterator for {@code iterable}, or
	 *     {@code null} if there are none
	 */
	public static <T> T first(final Iterable <T> iterable)
	{
		// Null is returned for a null iterable, an empty one, or one whose first element is null.
		return (iterable != null ? Iterators.next(iterable.iterator()) : null);
	}

	/**
	 * Returns a list of the first objects returned by an iterator on a given
	 * iterable, or an empty list if there are none.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param maxCount the maximum number of elements to retrieve
	 * @param iterable the source of objects to test
	 * @return the first objects returned by the iterator for {@code iterable}, or
	 *     an empty list if there are no results
	 */
	public static <T> List <T> first(final int maxCount, final Iterable <T> iterable)
	{
		// maxCount of zero or less gives an empty list. The empty result is immutable, while a
		// non-empty one comes from Iterators.next.
		return (iterable != null ? Iterators.next(maxCount, iterable.iterator()) : Collections.emptyList());
	}

	/**
	 * Returns the last object produced by the iterator of a given iterable,
	 * or {@code null} if there are none.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param iterable the source of objects to test
	 * @return the last object returned by the iterator for {@code iterable}, or
	 *     {@code null} if there are none
	 */
	public static <T> T last(final Iterable <T> iterable)
	{
		T last = null;

		// Unlike the other methods here, a null iterable throws NullPointerException. The loop
		// walks the entire iterable, so an endless one never returns.
		for(final T item : iterable)
		{
			last = item;
		}

		return last;
	}

	/**
	 * Returns the given iterable, or an empty collection if the argument is
	 * {@code null}.
	 * <p>
	 * This enables convenient and compact code like the following:
	 *
	 * <pre>
	 * for (Blorfit blorf : Iterables.notNull(someSetOfBlorfs))
	 * {
	 *   // there will *always* be a set, of whatever size
	 * }
	 * </pre>
	 *
	 * @see Iterators#notNull(Iterator)
	 */
	public static <T> Iterable <T> notNull(final Iterable <T> iterable)
	{
		// A null argument gives a shared immutable empty set, so callers can only read from the
		// result.
		return (iterable != null ? iterable : Collections.emptySet());
	}

	/**
	 * Returns {@code true} if an iterable produces elements for which a
	 * predicate always produces {@code true}. This means that an empty iterable
	 * gives us {@code true}.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param iterable the set of objects to test
	 * @param predicate what we're testing to see whether it's always true
	 * @return {@code true} if an iterable produces elements for which a predicate
	 *     always produces {@code true}; otherwise {@code false}
	 */
	public static <T> boolean all (final Iterable <? extends T> iterable, final Predicate <? super T> predicate)
	{
		// A null iterable counts as empty, so all() gives true, any() gives false and none() gives
		// true.
		return Iterators.all(notNull(iterable).iterator(), predicate);
	}

	/**
	 * Returns {@code true} if an iterable contains at least one element
	 * that returns true when predicate is applied.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param iterable the source of elements to test
	 * @param predicate we return {@code true} if at least one element causes this
	 *     predicate to be true
	 */
	public static <T> boolean any(final Iterable <? extends T> iterable, final Predicate <? super T> predicate)
	{
		return Iterators.any(notNull(iterable).iterator(), predicate);
	}

	/**
	 * Returns {@code true} if a test of an iterable produces {@code false} for
	 * all of its elements.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param iterable the source of elements to test
	 * @param predicate condition to test on each element
	 * @return {@code true} if no element of {@code iterable} will satisfy
	 *     {@code predicate}; {@code false} if at least one element gives a
	 *     {@code predicate} true
	 */
	public static <T> boolean none(final Iterable <? extends T> iterable, final Predicate <? super T> predicate)
	{
		return Iterators.none(notNull(iterable).iterator(), predicate);
	}

	private Iterables()
	{
		// Throwing here also blocks instances created through reflection.
		throw new AssertionError("no instances");
	}
}
