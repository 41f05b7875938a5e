package com.ib.jolt.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * A map which provides access to its contents by index as well as by key. The keys are kept
 * in sorted order, so the {@link #keyAt(int)}, {@link #valueAt(int)} and {@link #entryAt(int)}
 * methods step through the map contents using an {@code int} in a predictable order.
 *
 * @param <K> the type used as keys
 * @param <V> the type used as values
 */
public class IndexedMap <K extends Comparable<K>, V>
{
	/**
	 * Returns an unmodifiable indexed map holding the same entries as the specified indexed map.
	 *
	 * @param <K> the type used as keys
	 * @param <V> the type used as values
	 * @param map the map to copy
	 * @return an unmodifiable indexed map with the entries of the given map
	 */
	public static <K extends Comparable<K>, V> IndexedMap<K, V> unmodifiableView(IndexedMap<K, V> map)
	{
		// The copy constructor builds a separate instance, so later puts or removes on map do not
		// show up here. Only the four mutators below are blocked; keySet() and values() already
		// return unmodifiable views.
		return new IndexedMap <K, V> (map)
		{
			@Override
			public void clear()
			{
				throw new UnsupportedOperationException();
			}

			@Override
			public V put(final K key, final V value)
			{
				throw new UnsupportedOperationException();
			}

			@Override
			public void putAll(final Map <? extends K , ? extends V> from)
			{
				throw new UnsupportedOperationException();
			}

			@Override
			public V remove(final K key)
			{
				throw new UnsupportedOperationException();
			}
		};
	}


	/** The keys and values in the map. */
	private final Map <K, V> lookup;

	/** The keys, in index order. */
	private final List <K> order;

	/**
	 * Constructs an empty map.
	 */
	public IndexedMap()
	{
		// lookup answers key queries, and order holds the same keys in ascending compareTo order.
		// Every mutator must update both so that size(), keyAt() and get() agree.
		this.lookup = Maps.newHashMap();
		this.order = new ArrayList <> ();
	}

	/**
	 * Constructs an empty map using a given initial capacity.
	 */
	public IndexedMap(final int initialCapacity)
	{
		// The same capacity is reserved in both containers because each holds one slot per key.
		this.lookup = Maps.newHashMap(initialCapacity);
		this.order = new ArrayList <> (initialCapacity);
	}

	/**
	 * Constructs an indexed map containing the same elements as the specified map, and having
	 * the same order. If the specified map is {@code null} the new map is empty.
	 *
	 * @param from the source of the entries to place in the new map
	 */
	public IndexedMap(final IndexedMap <? extends K , ? extends V> from)
	{
		// A null source gives an empty map rather than an exception.
		if (from != null)
		{
			this.lookup = Maps.newHashMap(from.lookup);
			// The ArrayList copy means later changes to from's key order do not affect this map's
			// indexes.
			this.order = new ArrayList <> (from.order);
		}
		else
		{
			this.lookup = Maps.newHashMap();
			this.order = new ArrayList <> ();
		}
	}

	/**
	 * Constructs a new indexed map using the specified map and key order. The given objects are
	 * used directly by the new object; no copying is done.
	 *
	 * @param lookup the underlying map of keys and values
	 * @param order  the order of the keys in the lookup map
	 */
	private IndexedMap(final Map <K, V> lookup, final List <K> order)
	{
		// Both arguments are kept by reference. The caller must supply an order list that is
		// sorted and holds exactly the keys of lookup, and any later change to either object shows
		// through this map.
		this.lookup = lookup;
		this.order = order;
	}

	/**
	 * Returns the current value associated with a given key.
	 *
	 * @param key the key to look up
	 * @return the value for the given key, or {@code null} if there isn't one
	 */
	public V get(final K key)
	{
		return this.lookup.get(key);
	}

	/**
	 * Returns the current value associated with a given key.
	 *
	 * @param key          the key to look up
	 * @param defaultValue the value to return if the key is absent
	 * @return the value for the given key, or {@code defaultValue} if there isn't one
	 */
	public V getOrDefault(final K key, final V defaultValue)
	{
		return this.lookup.getOrDefault(key, defaultValue);
	}

	/**
	 * Returns the key at a given index, or {@code null} if the index is out of range.
	 *
	 * @param index the 0-based index of the key to retrieve
	 * @return the key at the given index, or {@code null} if the index is out of range
	 */
	public K keyAt(final int index)
	{
		// Out-of-range indexes, including negatives, give null instead of throwing. Callers
		// iterate with 0 <= index < size().
		if (index >= 0 && index < this.order.size())
			return this.order.get(index);
		else
			return null;
	}

	/**
	 * Returns the value at a given index, or {@code null} if the index is out of range.
	 *
	 * @param index the 0-based index of the key to retrieve
	 * @return the value at the given index, or {@code null} if the index is out of range
	 */
	public V valueAt(final int index)
	{
		K key = this.keyAt(index);

		// A null result cannot tell an out-of-range index apart from a key stored with a null
		// value.
		return (key != null ? this.lookup.get(key) : null);
	}

	/**
	 * Returns the entry at a given index. The returned entry cannot be changed.
	 *
	 * @param index the 0-based index of the entry to retrieve
	 * @return the entry at the given index
	 * @throws IndexOutOfBoundsException if the index is out of range
	 */
	public Map.Entry <K, V> entryAt(final int index)
	{
		// Unlike keyAt(), this throws IndexOutOfBoundsException for a bad index.
		final K key = this.order.get(index);
		// The value is captured now, so a later put() for this key is not reflected in the
		// returned entry.
		final V value = this.lookup.get(key);

		return new Map.Entry <K, V> ()
		{
			@Override
			public K getKey()
			{
				return key;
			}

			@Override
			public V getValue()
			{
				return value;
			}

			@Override
			public V setValue(final V newValue)
			{
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * Removes all entries from the map.
	 */
	public void clear()
	{
		this.lookup.clear();
		// Both containers are cleared together so that size(), which reads order, stays in step
		// with lookup.
		this.order.clear();
	}

	/**
	 * Puts a given key and value into the map, replacing any value previously associated
	 * with the key.
	 * <p>
	 * If a new key is put in the map then it will not necessarily be placed at the end when
	 * the map is iterated. It is placed according to the sorted order of the keys.
	 *
	 * @param key the new key
	 * @param value the new value
	 * @return the value that was previously associated with the key, or null if the key was
	 *     not already in the map
	 */
	public V put(final K key, final V value)
	{
		final boolean isNew = !this.lookup.containsKey(key);
		Object prev = this.lookup.put(key, value);

		if(isNew)
		{
			// binarySearch only works because order is kept sorted. For an absent key it returns
			// -(insertionPoint) - 1, for example -3 when the key belongs at index 2.
			final int position = Collections.binarySearch(this.order, key);

			assert position < 0;

			final int insertPosition = Lists.toInsertionIndex(position);

			// Inserting shifts every later key up by one, so an index obtained before a put may
			// name a different key afterwards.
			this.order.add(insertPosition, key);
		}

		return (V)prev;
	}

	/**
	 * Puts all of the keys and values from a given map in this map. Any key that is already
	 * present in the map will be changed to have the value from {@code from}. If new keys
	 * are added, the keys are sorted again. If this map is empty before the contents are
	 * added and {@code from} is a {@link SortedMap}, the order of its keys is used directly.
	 *
	 * @param from the source of the entries to put in the map
	 */
	public void putAll(final Map <? extends K , ? extends V> from)
	{
		// A null or empty source leaves the map unchanged.
		if(from == null)
			return;

		if(from.isEmpty())
			return;

		if(from.size() == 1)
		{
			// optimization for one
			final Map.Entry <? extends K , ? extends V> entry = from.entrySet().iterator().next();
			// A single entry goes through put(), which costs one binary search instead of
			// rebuilding the whole order list.
			this.put(entry.getKey(), entry.getValue());
		}
		else if(this.lookup.isEmpty() && from instanceof SortedMap)
		{
			// optimization for empty indexed map

			this.lookup.putAll(from);
			// A SortedMap's keySet iterates in its sort order, so order can be filled without
			// sorting. This relies on this map being empty, so that no existing keys need merging.
			this.order.addAll(from.keySet());
		}
		else
		{
			// Growth in lookup's size is the signal that at least one new key arrived. Replacing
			// values alone leaves order untouched.
			final int origSize = this.lookup.size();

			this.lookup.putAll(from);

			if(origSize < this.lookup.size())
			{
				// The TreeSet merges existing and incoming keys, drops duplicates and sorts them
				// by compareTo in one pass.
				final SortedSet <K> sorted = new TreeSet <> (this.order);
				sorted.addAll(from.keySet());

				// order is final, so it is refilled in place. Any map built by mapValues() from
				// this one shares this list and sees the new order.
				this.order.clear();
				this.order.addAll(sorted);
			}
		}
	}

	/**
	 * Removes a key and associated value.
	 *
	 * @param key the key to remove
	 * @return the value that was associated with the key, or {@code null} if the
	 *     key was not in the map
	 */
	public V remove(final K key)
	{
		final Object prev = this.lookup.remove(key);

		// The key is searched in order even if lookup had no entry for it. An absent key returns a
		// negative position and leaves order unchanged.
		final int position = Collections.binarySearch(this.order, key);
		if(position >= 0)
			this.order.remove(position);

		return (V)prev;
	}

	/**
	 * Returns the number of entries in the map.
	 *
	 * @return the size of the map
	 */
	public int size()
	{
		// The count comes from order, which holds one element per key in lookup.
		return this.order.size();
	}

	/**
	 * Returns an unmodifiable set of keys that is always up to date with the contents of
	 * this map.
	 *
	 * @return the set of keys
	 */
	public Set <K> keySet()
	{
		// This view iterates in lookup's order, not in the index order used by keyAt().
		return Collections.unmodifiableSet(this.lookup.keySet());
	}

	/**
	 * Returns an unmodifiable collection that updates automatically with the contents of the map.
	 *
	 * @return the collection of values
	 */
	public Collection <V> values()
	{
		return Collections.unmodifiableCollection(this.lookup.values());
	}


	@Override
	public String toString()
	{
		// The text follows lookup's iteration order, not index order.
		return this.lookup.toString();
	}

	/**
	 * Returns the key at a given index, or {@code null} if the index is out of range.
	 * <p>
	 * This is the version of {@link #keyAt} that handles {@code null} maps. It is particularly
	 * useful in conditional expressions.
	 *
	 * @param <K> the type used as keys
	 * @param map the map to get the entry from
	 * @param index the 0-based index of the key to retrieve
	 * @return the key at the given index, or {@code null} if the map was {@code null}, or
	 *     if the index was out of range
	 */
	public static <K extends Comparable<K>> K keyAt(final IndexedMap <K , ?> map, final int index)
	{
		if (map == null)
			return null;
		else
			return map.keyAt(index);
	}

	/**
	 * Returns the value at a specific index in an indexed map.
	 * <p>
	 * This is the version of {@link #valueAt} that handles {@code null} maps. It is particularly
	 * useful in conditional expressions.
	 *
	 * @param <V> the type used as values
	 * @param map the map that contains the desired value
	 * @param index the 0-based index of the key to retrieve
	 * @return the value at the given index, or {@code null} if the map is {@code null},
	 *     or the index is out of range
	 */
	public static <V> V valueAt(final IndexedMap <?, V> map, final int index)
	{
		if (map == null)
			return null;
		else
			return map.valueAt(index);
	}

	/**
	 * Returns the value associated with a given key.
	 * <p>
	 * This is the version of {@link #get} that handles {@code null} values. It is particularly
	 * useful in conditional expressions.
	 *
	 * @param <K> the type used as keys
	 * @param <V> the type used as values
	 * @param map the map to get the entry from
	 * @param key the key to look up
	 * @return the value associated with a given key, or {@code null} if the map or key are
	 *     {@code null}, or the key is not in the map
	 */
	public static <K extends Comparable<K>, V> V get(final IndexedMap <K , V> map, final K key)
	{
		// A null key returns null without querying the map.
		return (key == null || map == null ? null : map.get(key));
	}

	/**
	 * Returns {@code true} if the map is empty.
	 *
	 * @return {@code true} if the map is empty, or {@code false} if it has at least one entry
	 */
	public boolean isEmpty()
	{
		return this.order.isEmpty();
	}

	/**
	 * Returns a new indexed map whose values are the results of applying a function to the
	 * values of a given map. The new map uses the key order of {@code from} directly.
	 *
	 * @param <K> the type used as keys in the input and output
	 * @param <I> the type used as values in the input
	 * @param <O> the type used as values in the output
	 * @param from the input map
	 * @param adapter an adapter that converts incoming values
	 * @return an indexed map with the keys of {@code from} and adapted values
	 */
	public static <K extends Comparable<K>, I, O> IndexedMap <K , O> mapValues(
			final IndexedMap <K , I> from,
			final Function <I, O> adapter)
	{
		// Unlike the static helpers, this method dereferences from directly, so from must not be
		// null.
		final Map <K , O> lookup = Maps.valueAdapter(from.lookup, adapter);
		// from.order is passed by reference rather than copied, so keys later added to or removed
		// from from change the indexes of the result.
		return new IndexedMap <> (lookup, from.order);
	}
}
