/*
 * Stores published values in a map, so fetch returns the last value published for a key. The value
 * is removed when the key's last listener unsubscribes, unless a subclass overrides
 * removesValueOnLastUnsubscribe.
 */
package app.dependency;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MapDependencyCache<K,V> extends DependencyCache<K, V>
{
	private final Map<K, V> values = new HashMap<K, V>();
	
	@Override
	public synchronized V fetch( K key)
	{
		return values.get( key);
	}

	protected synchronized V removeValue( K key)
	{
		return values.remove( key);
	}

	protected boolean removesValueOnLastUnsubscribe()
	 {
	 	return true;
	 }

	@Override
	protected synchronized List<Callback<K,V>> collectListeners( K key, V value)
	{
		// The value is stored even when no callback is waiting for it.
		values.put( key, value);
		return super.collectListeners( key, value);
	}
	
	@Override
	public synchronized boolean unsubscribe(K key, Callback<K, V> listener)
	{
		boolean debug = DependencyCache.isDebugMode();
		boolean removed = super.unsubscribe(key, listener);
		if (!debug && removed)
		{
			if (removesValueOnLastUnsubscribe())
				removeValue( key);
		}
		return removed;
	}

	@Override
	public synchronized void clear()
	{
		super.clear();
		values.clear();
	}
}
