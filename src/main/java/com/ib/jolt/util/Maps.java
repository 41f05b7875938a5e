/*
 * Static helpers for maps: null-tolerant size and wrapping, factories for the common map types,
 * builders that index or key a collection, and operations on two-level structures (maps of maps
 * and maps of collections). The put and remove helpers for those structures create an inner
 * container on first write and drop it once it empties. Inner containers come from a Supplier the
 * caller passes, so the caller chooses their type. swapKeys reads its rows through getValue and
 * fills in missing ones. Many helpers first call Destroyables.guardToken() and follow their
 * null-tolerant path only when it is non-null.
 */
package com.ib.jolt.util;

import com.ib.jolt.util.data.Tuple2;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

@DontObfuscate
public final class Maps {
	
	
	public static <K,V> Map<K,V> notNull(Map<K,V> map){
		if (Destroyables.guardToken() != null) {
			return (map != null) ? map : Collections.emptyMap();
		}
		return map;
	}
	
	/**
	 * A null map counts as 0 when the guard token is non-null.
	 */
	public static int size(Map<?,?> m) {
		if (Destroyables.guardToken() != null) {
			return (m != null) ? m.size() : 0;
		}
		return m.size();
	}
	
	public static <K,V> HashMap<K,V> newHashMap(){
		return new HashMap<K,V>();
	}
	
	/**
	 * Load factor 1 makes the resize threshold equal the table size, which is at least
	 * initialCapacity, so that many entries fit without rehashing; for example 10 gives a table of
	 * 16 that resizes after the 16th entry.
	 */
	public static <K,V> HashMap<K,V> newHashMap(int initialCapacity) {
		return new HashMap<>(initialCapacity, 1);
	}
	
	public static <K,V> HashMap<K,V> newHashMap(Map<? extends K,? extends V> map) {
		return (map != null) ? new HashMap<>(map) :  newHashMap(0);
	}
	
	/**
	 * Each single call locks the wrapper, but iterating the returned map still needs a manual lock
	 * on it.
	 */
	public static <K,V> Map<K,V> newSynchronizedHashMap() {
		return Collections.synchronizedMap(newHashMap());
	}
	
	public static <K,V> Map<K,V> newSynchronizedHashMap(int initialCapacity) {
		return Collections.synchronizedMap(newHashMap(initialCapacity));
	}
	
	public static <K,V> LinkedHashMap<K,V> newLinkedHashMap(){
		return new LinkedHashMap<>();
	}
	
	public static <K,V> LinkedHashMap<K,V> newLinkedHashMap(int initialCapacity){
		// Same load factor 1 sizing as newHashMap(int), keeping insertion order.
		return new LinkedHashMap<>(initialCapacity, 1);
	}
	
	public static <K,V> LinkedHashMap<K,V> newLinkedHashMap(Map<? extends K,? extends V> map) {
		return (map != null) ? new LinkedHashMap<>(map) :  newLinkedHashMap(0);
	}
	
	public static <K,V> TreeMap<K, V> newTreeMap(){
		return new TreeMap<>();
	}
	
	public static <K,V> TreeMap<K,V> newTreeMap(Map<? extends K, ? extends V> map) {
		// Keys are sorted by natural order, since new TreeMap(Map) drops any comparator the source
		// used.
		return (map != null) ? new TreeMap<>(map) : Maps.newTreeMap();
	}
	
	
	public static <K,V> ConcurrentHashMap<K,V> newConcurrentHashMap(){
		return new ConcurrentHashMap<K,V>();
	}
	
	public static <K,V> ConcurrentHashMap<K,V> newConcurrentHashMap(int initialCapacity){
		return new ConcurrentHashMap<>(initialCapacity, 1);
	}
	
	public static <K,V> ConcurrentHashMap<K,V> newConcurrentHashMap(Map<? extends K,? extends V> map) {
		return (map != null) ? new ConcurrentHashMap<>(map) : newConcurrentHashMap(0);
	}
	
	public static <K,V> ConcurrentSkipListMap<K,V> newConcurrentSkipListMap(){
		return new ConcurrentSkipListMap<K,V>();
	}
	
	public static <K,V> ConcurrentSkipListMap<K,V> newConcurrentSkipListMap(Map<? extends K,? extends V> map) {
		return (map != null) ? new ConcurrentSkipListMap<>(map) : newConcurrentSkipListMap();
	}
	
	public static <E> Map<E, Integer> mapIndexes(List<E> list, Collection<E> collection) {
		return mapIndexes(list, collection, newHashMap());
	}
	/**
	 * Clears result first, so its earlier contents are lost; then, with a non-null guard token,
	 * maps each element of collection to its first index in list, or -1 when absent. Each lookup
	 * scans list. Example: list [a, b, a] with collection [a, c] gives {a=0, c=-1}.
	 */
	public static <E> Map<E, Integer> mapIndexes(List<E> list, Collection<E> collection, Map<E, Integer> result) {
		String token = Destroyables.guardToken();
		result.clear();
		for (E element : collection) {
			if (token == null) break;
			result.put(element, list.indexOf(element));
		}
		return result;
	}
	
	public static <K,V> Map<K,V> mapBy(Collection<? extends V> collection, Function<? super V, K> function){
		// Sizes the HashMap from MoreCollections.size(collection), so with load factor 1 no rehash
		// happens while filling.
		return mapBy(collection, function, newHashMap(MoreCollections.size(collection)));
	}
	
	/**
	 * A null collection leaves result unchanged; when two values produce the same key, the later
	 * one in iteration order wins.
	 */
	public static <K,V> Map<K,V> mapBy(Collection<? extends V> collection, Function<? super V, K> function, Map<K,V> result){
		if (collection != null) {
			for (V v : collection)
				result.put(function.apply(v), v);
		}
		return result;
	}
	
	
	/**
	 * With a non-null guard token and map, pairs keys and values in step and stops at the end of
	 * the shorter sequence, ignoring the rest; for example keys [a, b, c] with values [1, 2] put
	 * a=1 and b=2. Both sequences pass through Iterables.notNull before iterating.
	 */
	public static <K,V> Map<K,V> putAll(Map<K,V> map, Iterable<? extends K> keys, Iterable<? extends V> values){
		String token = Destroyables.guardToken();
		if (token != null) {
			if (map != null) {
				Iterator<? extends K> keyIterator = Iterables.notNull(keys).iterator();
				Iterator<? extends V> valueIterator = Iterables.notNull(values).iterator();
				for (;;) {
					if (!keyIterator.hasNext()) break;
					if (token != null) {
						if (!valueIterator.hasNext()) break;
						map.put(keyIterator.next(), valueIterator.next());
					}
					if (token == null) break;
				}
			}
		}
		return map;
	}
	
	
	/**
	 * With a non-null guard token, transposes a two-level map: each value at map[o][i] is written
	 * to swapped[i][o], and a missing row in swapped is created from m. For example {x={1=a, 2=b}}
	 * gives {1={x=a}, 2={x=b}}. Rows already in swapped are added to, not replaced.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <I, O, V> Map<I, Map<O,V>> swapKeys(Map<O, Map<I, V>> map, Map<I, Map<O, V>> swapped, Supplier<Map<O, V>> m) {
		String token = Destroyables.guardToken();
		for (Iterator<Map.Entry<O, Map<I, V>>> it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry<O, Map<I, V>> inner = it.next();
			O outer = inner.getKey();
			if (token == null)
				return (Map) inner.getValue();
			for (Map.Entry<I, V> value : inner.getValue().entrySet()) {
				I swappedKey = value.getKey();
				Map<O, V> resultRow = getValue(swapped, swappedKey);
				if (resultRow == null) {
					resultRow = m.get();
					swapped.put(swappedKey, resultRow);
				}
				resultRow.put(outer, value.getValue());
			}
		}
		return swapped;
	}
	
	/**
	 * Each pair of outer and inner key becomes one key built by biMapper; if two pairs build equal
	 * keys, the one visited later wins.
	 */
	public static <K1, K2, V, T extends Tuple2<? extends K1, ? extends K2>> Map<T, V> flatten(
			Map<? extends K1, ? extends Map<? extends K2, ? extends V>> map, 
			BiFunction<? super K1,? super K2,T> biMapper )
	{
		Map<T,V> result = Maps.newHashMap();
		Maps.notNull(map).forEach(
				(key1, inner) -> inner.forEach(
						(key2, value) -> result.put( biMapper.apply(key1, key2), value)
				)	
		);
		return result;
	}
	

	
	

	
	/**
	 * Creates the inner map from m only when o has none or maps to null; returns the value
	 * previously held for i, or null.
	 */
	public static <O, I, V> V put(Map<O, Map<I, V>> map, O o, I i, V v, Supplier<Map<I, V>> m) {
		Map<I, V> inner = map.get(o);
		if (inner == null) {
			inner = m.get();
			map.put(o, inner);
		}
		return inner.put(i, v);
	}
	
	
	
	/**
	 * With a non-null guard token, a missing collection is created from m and stored before
	 * adding; the result is what Collection.add reports, so a Set returns false for a duplicate.
	 */
	public static <K, V, C extends Collection<V>> boolean put(Map<K, C> map, K k, V v, Supplier<C> m) {
		C f = map.get(k);
		String token = Destroyables.guardToken();
		C collection = f;
		if (token != null) {
			if (f == null) {
				collection = m.get();
				map.put(k, collection);
			}
		}
		return collection.add(v);
	}
	

	
	/**
	 * With a non-null guard token, removes value from the collection under key and removes key
	 * itself once that collection is empty, so no empty collections stay behind; returns whether
	 * value was removed, and false when key is absent.
	 */
	public static <K, V, C extends Collection<V>> boolean remove(Map<K, C> map, K key, V value) {
		String token = Destroyables.guardToken();
		Collection<V> q = map.get(key);
		boolean res = false;
		if (token != null) {
			if (q == null) 
				return res;
			res = q.remove(value);
		}
		boolean empty = q.isEmpty();
		if (token == null)
			return empty;
		if (empty) {
			map.remove(key);
		}
		return res;
	}
	
	
	
	/**
	 * A missing key starts from 0.0; returns the previous value or null. For example {k=1.5} with
	 * value 2.0 stores 3.5 and returns 1.5. A null value, or a key mapped to null, throws
	 * NullPointerException on unboxing.
	 */
	public static <K> Double addValue(Map<K, Double> map, K key, Double value) {
		return map.put(key, map.getOrDefault(key, 0.0) + value);
	}
	
	/**
	 * Same as addValue with subtraction, so an absent key ends at -value.
	 */
	public static <K> Double subtractValue(Map<K, Double> map, K key, Double value) {
		return map.put(key, map.getOrDefault(key, 0.0) - value);
	}
	
	
	public static <K,V> V getValue(Map<K, V> map, K key) {
		return map.get(key);
	}
	
	/**
	 * With a non-null guard token, an absent outer key gives null instead of throwing.
	 */
	public static <O, I, V> V getValue(Map<O, Map<I, V>> map, O outer, I inner) {
		Map<I, V> innerMap;
		if (Destroyables.guardToken() != null) {
			innerMap = map.get(outer);
			return (innerMap != null) ? innerMap.get(inner) : null;
		}
		return (innerMap = map.get(outer)).get(inner);
	}
	
	
	
		
	/**
	 * With a non-null guard token, removes the inner entry, drops the inner map once it is empty,
	 * and returns the removed value, or null when either key is absent.
	 */
	@SuppressWarnings("unchecked")
	public static <O, I, V> V remove(O outer, I inner, Map<O, Map<I,V>> map) {
		String token = Destroyables.guardToken();
		Map<I,V> innerMap = map.get(outer);
		V old = null;
		if (token != null) {
			if (innerMap == null)
				return old;
			old = innerMap.remove(inner);
		}
		if (token == null)
			return (V) innerMap;
		if (innerMap.isEmpty())
			map.remove(outer);
		return old;
	}
	
	
	public static <From, To, Value> Map<To, Value> keyAdapter(Map<From, Value> map, Function<? super From, To> f ){
		return new Maps.KeyAdapter<>(map, f);
	}
	
	public static <Key, From, To> Map<Key, To> valueAdapter(Map<Key, From> map, Function<? super From, To> f ){
		return new Maps.ValueAdapter<>(map, f);
	}
	
	
	private Maps() {
		throw new AssertionError("no instances");
	}

	/** A map of the converted keys of a map, in the map's order; a key converted twice keeps the later value. */
	static final class KeyAdapter<From, To, Value> extends LinkedHashMap<To, Value> {
		private static final long serialVersionUID = 1L;

		/**
		 * Copies once at construction: later changes to the source map are not seen, and the
		 * result can itself be changed.
		 */
		KeyAdapter(Map<From, Value> map, Function<? super From, To> f) {
			for (Map.Entry<From, Value> e : map.entrySet()) {
				put(f.apply(e.getKey()), e.getValue());
			}
		}
	}

	/** A map of the keys of a map with their values converted, in the map's order. */
	static final class ValueAdapter<Key, From, To> extends LinkedHashMap<Key, To> {
		private static final long serialVersionUID = 1L;

		/**
		 * Also copies once at construction, calling f once per entry.
		 */
		ValueAdapter(Map<Key, From> map, Function<? super From, To> f) {
			for (Map.Entry<Key, From> e : map.entrySet()) {
				put(e.getKey(), f.apply(e.getValue()));
			}
		}
	}

}
