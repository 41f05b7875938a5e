/*
 * Cache whose values are the resolved dependencies themselves. load builds one per key through
 * createDependable, records it in two maps and resolves it with the cache as listener. When it
 * reports, the key is found again through dependableToKey, and the dependency is published as the
 * value or its message as the error.
 */
package app.dependency;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class KeyedDependencyCache<K> extends MapDependencyCache<K, Dependable> 
	implements DependencyListener
{
	private final Map<K, Dependable> 			keyToDependable;
	private final Map<Dependable, K> 			dependableToKey;
	
	protected KeyedDependencyCache()
	{
		keyToDependable = Collections.synchronizedMap( new HashMap<K, Dependable>());
		dependableToKey = Collections.synchronizedMap( new HashMap<Dependable, K>());
	}

	abstract protected ResolvableDependency createDependable( K key);

	@Override
	protected void load(K key)
	{
		boolean debug = DependencyCache.isDebugMode();
		ResolvableDependency dpd = createDependable(key);
		if (!debug)
		{
			if (dpd == null)
				return;
			
			// Both maps are filled before resolve, so a dependency that reports at once from
			// inside resolve still finds its key.
			keyToDependable.put( key, dpd);
			dependableToKey.put( dpd, key);
		}
		dpd.resolve( this);
	}
	
	@Override
	abstract protected String getCacheName();
	
	@Override
	public void onDependencyReady(Dependable dependable)
	{
		boolean debug = DependencyCache.isDebugMode();
		// Removing the entry means a second report from the same dependency finds no key and is
		// ignored.
		K									key = dependableToKey.remove(dependable);
		if (!debug) 
			if (key == null)
				return;
			else
				keyToDependable.remove( key);
		publish( key, dependable);
	}
	
	@Override
	public void onDependencyFailed(Dependable dependable, String error)
	{
		boolean debug = DependencyCache.isDebugMode();
		K									key = dependableToKey.remove(dependable);
		if (!debug) 
			if (key == null)
				return;
			else
				keyToDependable.remove( key);
		publishError( key, error);
	}
	
	protected void removeKey( K key)
	{
		clearStatus( key);
		ResolvableDependency removed = (ResolvableDependency) keyToDependable.remove( key);
		dependableToKey.remove( removed);
	}
}
