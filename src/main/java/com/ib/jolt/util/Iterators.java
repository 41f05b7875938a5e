package com.ib.jolt.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Utility methods to perform common operations on {@link Iterator} objects.
 * <p>
 * The methods in this class return reasonable values when handed
 * {@code null} instead of an iterator to work on.
 */
@DontObfuscate
final public class Iterators
{
	/**
	 * Returns the next object produced by an iterator, or {@code null}
	 * if there are no objects remaining.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param iterator the {@code Iterator} whose next element is desired
	 * @return the next element produced by {@code iterator}, or {@code null}
	 *     if there are no elements left
	 */
	public static <T> T next(final Iterator <T> iterator)
	{
		// A null result cannot tell an exhausted iterator apart from a null element.
		return (iterator != null && iterator.hasNext() ? iterator.next() : null);
	}

	/**
	 * Returns the next {@code n} objects produced by an iterator, returning
	 * fewer or zero objects if there aren't enough remaining.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param n the desired number of elements to retrieve
	 * @param iterator the source of the elements
	 * @return a list of the next {@code n} items produced by {@code iterator}
	 */
	public static <T> List <T> next(final int n, final Iterator <T> iterator)
	{
		// The empty result is immutable, while a non-empty result is a new ArrayList. Callers
		// cannot rely on either behaviour.
		List <T> items = Collections.emptyList();

		if(n > 0 && iterator != null && iterator.hasNext())
		{
			// Capacity n is reserved up front, even when fewer elements remain.
			items = new ArrayList <> (n);

			// At most n elements are consumed. The loop stops early when the iterator runs out,
			// leaving any remaining elements for the caller.
			for(int ii = 0; ii < n; ii++)
			{
				if(iterator.hasNext())
					items.add(iterator.next());
				else
					break;
			}
		}
		return items;
	}

	/**
	 * Returns the given iterator, or an empty iterator if the argument is
	 * {@code null}.
	 */
	public static <T> Iterator <T> notNull(final Iterator <T> iterator)
	{
		// A null argument gives an iterator that is already exhausted.
		return (iterator != null ? iterator : Collections.<T>emptySet().iterator());
	}

	/**
	 * Returns the given list iterator, or an empty list iterator if the
	 * argument is {@code null}.
	 *
	 * @see #notNull(Iterator)
	 */
	public static <T> ListIterator <T> notNull(final ListIterator <T> iterator)
	{
		return (iterator != null ? iterator : Collections.<T>emptyList().listIterator());
	}

	/**
	 * Returns {@code true} if an iterator produces elements for which a
	 * predicate always produces {@code true}. This means that an empty or
	 * {@code null} iterator gives us {@code true}.
	 * <p>
	 * This code will decline to call predicate.test() on any element as soon as
	 * one case causes the predicate to be {@code false}.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param iterator the set of objects to test
	 * @param predicate what we're testing to see whether it's always true
	 * @return {@code true} if an iterator produces elements for which a predicate
	 *     always produces {@code true}; otherwise {@code false}
	 */
	public static <T> boolean all(final Iterator <? extends T> iterator, final Predicate <? super T> predicate)
	{
		boolean failure;

		if(iterator != null)
		{
			// The loop stops at the first element that fails the test. Elements after it are
			// neither tested nor consumed, so the iterator is left just past the failing element.
			for (failure = false; !failure && iterator.hasNext(); )
			{
				final T item = iterator.next();
				failure = !predicate.test(item);
			}
		}
		else
		{
			failure = false;
		}

		return !failure;
	}

	/**
	 * Returns {@code true} if an iterator contains at least one element
	 * that returns true when predicate is applied.
	 * <p>
	 * This code will decline to call predicate.test() on any element that might
	 * appear later than another element which causes the predicate to be true
	 * when applied to it.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param iterator returns elements to check
	 * @param predicate we return {@code true} if at least one element causes this
	 *     predicate to be true
	 */
	public static <T> boolean any(final Iterator <? extends T> iterator, final Predicate <? super T> predicate)
	{
		boolean success;

		if(iterator != null)
		{
			// The loop stops at the first match, leaving later elements unconsumed in the
			// iterator.
			for (success = false; !success && iterator.hasNext(); )
			{
				final T item = iterator.next();

				success = predicate.test(item);
			}
		}
		else
		{
			success = false;
		}

		return success;
	}

	/**
	 * Returns {@code true} if none of the elements returned by {@code iterator}
	 * gives {@code true} when tested by {@code predicate}. The code will stop
	 * when it finds one element that satisfies {@code predicate}.
	 *
	 * @param <T> the type of element used in the iterable
	 * @param iterator the source of elements to test
	 * @param predicate condition to test on each element
	 * @return {@code true} if no element of {@code iterator} will satisfy
	 *     {@code predicate}; {@code false} if at least one element gives a
	 *     {@code predicate} true
	 */
	public static <T> boolean none(final Iterator <? extends T> iterator, final Predicate <? super T> predicate)
	{
		boolean failure;

		if(iterator != null)
		{
			// This is the negation of any(). It stops at the first element that satisfies the
			// predicate and leaves the rest unconsumed.
			for (failure = false; !failure && iterator.hasNext(); )
			{
				final T item = iterator.next();
				failure = predicate.test(item);
			}
		}
		else
		{
			failure = false;
		}

		return !failure;
	}

	/**
	 * Returns an {@code Iterator} whose elements are the results of applying a
	 * given functional adapter to the elements of an input iterator. The
	 * {@code next()} method will apply the {@code adapter} function to the
	 * element of {@code iterator} before returning it. The {@code remove()}
	 * method of the returned iterator calls the {@code remove()} method of
	 * {@code iterator}.
	 *
	 * @param <From> the type built into the underlying iterator
	 * @param <To> the type desired in the new iterator
	 * @param iterator the iterator to adapt
	 * @param adapter a conversion routine from the type we have to the one we want
	 * @return a new iterator that applies an adapter to each retrieved element
	 */
	public static <From, To> Iterator <To> adapter(final Iterator <? extends From> iterator, final Function <From, To> adapter)
	{
		// There is no null handling here. A null iterator throws on the first call to hasNext() or
		// next().
		return new Iterator <To> ()
		{
			@Override
			public boolean hasNext()
			{
				return iterator.hasNext();
			}

			@Override
			public To next()
			{
				// The adapter runs on every call to next(), and results are not cached.
				return adapter.apply(iterator.next());
			}

			@Override
			public void remove()
			{
				// This removes the source element behind the value last returned by next().
				iterator.remove();
			}
		};
	}

	/**
	 * Returns an unmodifiable view of a normal {@code Iterator}, which
	 * produces an exception when {@code remove()} is called.
	 *
	 * @param <E> the type used as elements in the iterator
	 * @param iterator the iterator to wrap
	 * @return an unmodifiable view of {@code iterator}
	 */
	public static <E> Iterator <E> unmodifiable(final Iterator <E> iterator)
	{
		// Only this wrapper blocks removal. Code holding the original iterator can still modify
		// the underlying collection.
		return new Iterator <E> ()
		{
			@Override
			public boolean hasNext()
			{
				return iterator.hasNext();
			}

			@Override
			public E next()
			{
				return iterator.next();
			}

			@Override
			public void remove()
			{
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * Returns an unmodifiable view of a normal {@code ListIterator}, which
	 * produces an exception when any of the normal data modification methods
	 * are called, namely {@code remove()}, {@code set()}, or {@code add()}.
	 *
	 * @param <E> the type used as elements in the iterator
	 * @param iterator the iterator to wrap
	 * @return an unmodifiable view of {@code iterator}
	 */
	public static <E> ListIterator <E> unmodifiable(final ListIterator <E> iterator)
	{
		// Every navigation call is passed through unchanged, while all three mutators throw.
		return new ListIterator <E> ()
		{
			@Override
			public boolean hasNext()
			{
				return iterator.hasNext();
			}

			@Override
			public E next()
			{
				return iterator.next();
			}

			@Override
			public boolean hasPrevious()
			{
				return iterator.hasPrevious();
			}

			@Override
			public E previous()
			{
				return iterator.previous();
			}

			@Override
			public int nextIndex()
			{
				return iterator.nextIndex();
			}

			@Override
			public int previousIndex()
			{
				return iterator.previousIndex();
			}

			@Override
			public void remove()
			{
				throw new UnsupportedOperationException();
			}

			@Override
			public void set(final E element)
			{
				throw new UnsupportedOperationException();
			}

			@Override
			public void add(final E element)
			{
				throw new UnsupportedOperationException();
			}
		};
	}

	private Iterators()
	{
		// Throwing here also blocks instances created through reflection.
		throw new AssertionError("no instances");
	}
}
