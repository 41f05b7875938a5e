package jutils;

import java.util.LinkedHashMap;
import java.util.Map;

import jutils.pattern.functor.Transformer2;

/**
 * A cache of values looked up by key. A value is kept only when the validity check accepts it, is
 * looked up again once older than the time to live, and the oldest entries are dropped past the
 * maximum size.
 */
public class RestrictionsColumn<K, V> {
	private final Transformer2<? super K, ? extends V> lookup;
	private final Transformer2<? super V, Boolean> valid;
	private final long timeToLive;
	private final String label;
	private final int maxSize;
	private final Map<K, Entry<V>> entries;

	public RestrictionsColumn(Transformer2<? super K, ? extends V> lookup, Transformer2<? super V, Boolean> valid,
			long timeToLive, String label, int maxSize) {
		this.lookup = lookup;
		this.valid = valid;
		this.timeToLive = timeToLive;
		this.label = label;
		this.maxSize = maxSize;
		this.entries = new LinkedHashMap<K, Entry<V>>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, Entry<V>> eldest) {
				return size() > RestrictionsColumn.this.maxSize;
			}
		};
	}

	/** The cached value of the key, looked up when missing or expired; null when none is valid. */
	public synchronized V get(K key) {
		long now = System.currentTimeMillis();
		Entry<V> entry = entries.get(key);
		if (entry != null && now - entry.time <= timeToLive) {
			return entry.value;
		}
		V value = lookup.apply(key);
		if (value != null && Boolean.TRUE.equals(valid.apply(value))) {
			entries.put(key, new Entry<V>(value, now));
			return value;
		}
		entries.remove(key);
		return null;
	}

	/** As get(key), and hands the value (null when none is valid) to the callback too. */
	public V get(K key, jalrotor.models.Callback<? super V> callback) {
		V value = get(key);
		if (callback != null) {
			callback.execute(value);
		}
		return value;
	}

	/** Drops every cached value. */
	public synchronized void clear() {
		entries.clear();
	}

	@Override
	public synchronized String toString() {
		return label + " cache: " + entries.size() + " of " + maxSize;
	}

	private static final class Entry<V> {
		final V value;
		final long time;

		Entry(V value, long time) {
			this.value = value;
			this.time = time;
		}
	}
}
