/*
 * Backs each requested key with a Destroyable held in a collector. load creates one through
 * createDestroyable and stores it under the key. The entry is removed when the key's first value
 * or error arrives, or when its last listener unsubscribes. Once the collector reports destroyed,
 * load does nothing.
 */
package app.dependency;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;

import java.util.List;

public abstract class DestroyableCache<K,V> extends MapDependencyCache<K, V>
{
	abstract protected Destroyables.CollectorView getCollector();
	protected abstract Destroyable createDestroyable(K key);
	
	@Override
	protected final void load(K key)
	{
		boolean debug = DependencyCache.isDebugMode();
		Destroyable subscription = this;
		
		if (!debug)
		{
			if (getCollector().isDestroyed())
				return;

			subscription = createDestroyable(key);
		}
		getCollector().put( key, subscription);
	}

	@Override
	 public synchronized boolean unsubscribe(K key, Callback<K, V> listener)
	 {
	  	boolean debug = DependencyCache.isDebugMode();
	  	boolean unsubscribed = super.unsubscribe(key, listener);
	  	// unsubscribed is true only when the key lost its last listener, so the collector entry is
	  	// removed only then.
	  	if (!debug && unsubscribed)
	  		getCollector().remove( key, true); 
	  	return unsubscribed;
	 }

	@Override
	protected synchronized List<Callback<K, V>> collectListeners(K key, V value)
	{
		getCollector().remove(key, true);
		return super.collectListeners(key, value);
	}
	
	@Override
	protected synchronized List<Callback<K, V>> collectErrorListeners(K key, String error)
	{
		getCollector().remove(key, true);
		return super.collectErrorListeners(key, error);
	}
	
	protected final boolean isCollectorDestroyed()
	{
		return getCollector().isDestroyed();
	}
}
