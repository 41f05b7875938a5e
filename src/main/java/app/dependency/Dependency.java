/*
 * Wraps one key of a DependencyCache as a resolvable dependency, so dependency trees can wait on
 * cached data. Resolving first asks the cache for a stored value or error and reports it at once.
 * Otherwise it subscribes itself to the key and waits for the cache to call onValue or onError.
 * The cache hands out one instance per key through dependencyFor and calls onAllResolved once the
 * key's last listener is gone.
 */
package app.dependency;

/**
 * Represents resolving dependency on the data source
 * @param <K> Type of data key
 * @param <V> Type of data
 */
public class Dependency<K,V> extends ResolvableDependency implements Callback<K,V>
{
	private final DependencyCache<K,V> 	cache;
	private final K						key;
	private final String				name;
	/**
	 * Starts empty, so getFailMessage returns an empty string until onError has run.
	 */
	private String						error = "";

	public Dependency(K key, DependencyCache<K,V> cache)
	{
		this.key = key;
		this.cache = cache;
		// For example, a ValidContractCache key gets "ValidECDpd " followed by the key.
		this.name = cache.getCacheName() + "Dpd " + key;
	}

	@Override 
	protected void doResolve()
	{
		boolean debug = DependencyCache.isDebugMode();
		
		// CHECKING is set before the lookup, so observers see the resolve begin even when it
		// finishes at once.
		setStatusAndNotify(ResolvingStatus.CHECKING);
		
		V value = cache.fetch( key);
		if (!debug && value != null) {
			onValue( key, value);  // already have value
			return;
		}

		String error = cache.getError( key);
		if (!debug && error != null) {
			onError( key, error);  // already have error
			return;
		}

		// With neither value nor error stored, subscribing lets the cache call back later;
		// subscribe also calls back at once if the key turned ready or failed in the meantime.
		cache.subscribe( key, this);
	}
	
	@Override
	public void onValue(K key, V value)
	{
		setStatusAndNotify(ResolvingStatus.READY);
		notifyListenersReady();
	}
	
	@Override
	public void onDependencyReady(Dependable dpd) 
	{}

	@Override
	public void onDependencyFailed(Dependable dpd, String error) 
	{}
	
	@Override
	public void onError(K key, String error)
	{
		onDependencyFailed( this, error);
		
		setStatusAndNotify(ResolvingStatus.FAIL);
		this.error = error;
		notifyListenersFailed();
	}

	@Override
	public String getFailMessage()
	{
		return error;
	}
	
	@Override
	public void onAllResolved()
	{
		// Drops every key subscription of this dependency and puts it back to INIT, so a later
		// resolve starts over.
		cache.unsubscribeAll( this);
		setStatus(ResolvingStatus.INIT);
	}
	
	@Override
	public String getName()
	{
		return name;
	}
	
	
	@Override
	protected void finalize()
	{
		// Runs when the object is garbage collected and takes this dependency off its key's
		// listeners.
		cache.unsubscribe( key, this);
	}

	/**
	 * @return the key
	 */
	public K getKey()
	{
		return key;
	}

}
