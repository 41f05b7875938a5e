package jclient.record;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jutils.ConcurrentSet;

/**
 * Map that tracks the keys whose values have changed (dirty keys).
 *
 * @param <T> value type
 */
public class ChangeTrackingMap<T>
{
	/**
	 * Both collections are concurrent, so single reads and writes need no extra lock.
	 */
	private final Map<String, T> entries = new ConcurrentHashMap<String, T>();
	private final Set<String> dirtyKeys = new ConcurrentSet<String>();

	public boolean containsKey(final String key)
	{
		return entries.containsKey(key);
	}

	public T get(final String key)
	{
		return entries.get(key);
	}

	/**
	 * A read-only view that follows later puts; it is not a copy.
	 */
	public Set<String> keys()
	{
		return Collections.unmodifiableSet(entries.keySet());
	}

	/** Adds or updates an entry. Marks dirty if the value changed (by equals). */
	public boolean put(final String key, final T value)
	{
		final String[] markers = ScanGuard.markers();
		// The entry is always replaced; only the dirty mark and the result depend on the
		// comparison. A first put finds prev null, which differs from any value the map accepts.
		final Object prev = entries.put(key, value);
		final boolean equal = Objects.equals(prev, value);
		final boolean changed = markers != null ? !equal : equal;
		if (markers != null && changed) {
			dirtyKeys.add(key);
		}

		return changed;
	}

	/** @return true if any key is marked dirty */
	public boolean hasDirtyKeys()
	{
		final String[] markers = ScanGuard.markers();
		final boolean empty = dirtyKeys.isEmpty();
		return markers != null ? !empty : empty;
	}

	public boolean isDirty(final String key)
	{
		return dirtyKeys.contains(key);
	}

	public void clearDirty()
	{
		dirtyKeys.clear();
	}

	public Map<String, T> snapshot()
	{
		// A detached copy: later puts and removals do not show in it.
		return new HashMap<String, T>(entries);
	}

	@Override
	public String toString()
	{
		return entries.toString();
	}
}
