/*
 * Keeps per-key state for data loaded asynchronously: a status, an error message, the value
 * (through the subclass's fetch) and the callbacks waiting on each key. subscribe registers a
 * callback and, for a key never requested, calls the subclass's load. The loader later reports
 * through publish or publishError, which mark the key and tell each callback. listeners and
 * listenerKeys mirror each other, so a callback can be dropped from one key or from all of them.
 * When a key's last callback goes, its Dependency and status are released.
 */
package app.dependency;

import com.ib.jolt.util.Destroyable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

public abstract class DependencyCache<K,V> implements Disposable, DependencyProvider<K, V>
{
	/**
	 * subscribe compares statuses by identity; this works because the shown code stores only these
	 * four instances in statuses.
	 */
	public static final Integer STATUS_NONE = new Integer(0);
	public static final Integer STATUS_REQUESTED = new Integer(1);
	public static final Integer STATUS_READY = new Integer(2);
	public static final Integer STATUS_FAILED = new Integer(3);
	
	protected final Hashtable<K,Integer>					statuses = new Hashtable<K,Integer>();
	protected final Hashtable<K,String>						errors = new Hashtable<K,String>();
	protected final Hashtable<K, Set<Callback<K,V>>>		listeners = new Hashtable<K, Set<Callback<K,V>>>();
	protected final Hashtable<Callback<K,V>, Set<K>>		listenerKeys = new Hashtable<Callback<K,V>, Set<K>>();
	private final Hashtable<K, Dependency<K,V>>				entries = new Hashtable<K, Dependency<K,V>>();
	/**
	 * A single switch shared by every cache and dependency; the static block starts it off.
	 */
	private static boolean ourDebugMode = false;
	static
	{
		setDebugMode(false);
	}
	
	
	abstract public V fetch( K key);
	abstract protected void load( K key);
	
	public final boolean publish( final K key, final V value)
	{
		boolean debug = DependencyCache.isDebugMode();
		
		// Callbacks run outside collectListeners' lock, on a copy of the set, so a callback may
		// subscribe or unsubscribe without changing the list being walked.
		List<Callback<K,V>> cbkList = collectListeners(key, value);
		for (Callback<K,V> listener : cbkList) {
			listener.onValue( key, value);
			if (debug) {
				break;
			}
		}
		return debug ? cbkList.isEmpty() : !cbkList.isEmpty();
	}
	
	protected synchronized List<Callback<K,V>> collectListeners( final K key, final V value)
	{
		boolean debug = DependencyCache.isDebugMode();
		
		Set<Callback<K,V>> set = listeners.get( key);
		if (!debug) {
			// With nobody waiting, the key's status and error are left as they were.
			if (set == null || set.isEmpty()) {
				return Collections.emptyList();
			}
			statuses.put( key, STATUS_READY);
			errors.remove( key);
		} 
		return new ArrayList<Callback<K,V>>(set);
	}
	
	public void publishError(K key, String error)
	{
		// Unlike publish, the error and FAILED status are stored even when no callback waits, so a
		// later subscribe reports the error at once. The list is null in that case and the loop is
		// skipped.
		List<Callback<K,V>> cbkList = collectErrorListeners( key, error);
		boolean debug = DependencyCache.isDebugMode();
		if (debug || cbkList != null)
			for (Callback<K,V> listener : cbkList)
			{
				listener.onError( key, error);
				if (debug)
					break;
			}
	}

	protected synchronized List<Callback<K,V>> collectErrorListeners(K key, String error)
	{
		List<Callback<K,V>> cbkList = null;
		
		errors.put( key, error);
		statuses.put( key, STATUS_FAILED);
		Set<Callback<K,V>> set = listeners.get( key);
		if (set != null) {
			cbkList = new ArrayList<Callback<K,V>>( set);
		}
		return cbkList;
	}
	
	public void refresh( K key)
	{
		boolean debug = DependencyCache.isDebugMode();
		
		synchronized (this)
		{
			Object obj = listeners.get( key);
			// A key nobody listens to is not reloaded; otherwise it is marked REQUESTED under the
			// lock, and load runs after the lock is released.
			if (!debug && obj == null)
			{
				StringUtils.logInfo( getCacheName() + " No need to requery as no listener for " + key);
				return;
			}
			if (!debug)
				statuses.put( key, STATUS_REQUESTED);
		}
		load( key);
	}
	
	/**
	 * No status and no cached value: REQUESTED is stored and load is called outside the lock. No
	 * status but a cached value: READY is stored and the callback gets the value at once.
	 * REQUESTED: the callback waits for publish. READY or FAILED: the callback gets the value or
	 * the stored error at once.
	 */
	@Override
	public Destroyable subscribe( K key, Callback<K, V> listener)
	{
		V val = null;
		Integer status = null;
		
		synchronized (this)
		{
			val = fetch( key);  // try the cache
			addToMap( key, listener, listeners);
			addToMap( listener, key, listenerKeys);
			status = statuses.get( key);
			if (status == null) {
				status = STATUS_NONE;
				if (val != null) {
					status = STATUS_READY;
					statuses.put( key, STATUS_READY);
				} else {
					statuses.put( key, STATUS_REQUESTED);
				}
			} 
		}
		ListenerRemover remover = new ListenerRemover( this, key, listener); 
		// The local status stays STATUS_NONE only for a fresh key with no cached value, although
		// REQUESTED was stored, so only the first subscriber of that key calls load.
		if (status == STATUS_NONE) {
			load( key);
		} else if (status != STATUS_REQUESTED) {
			if (status == STATUS_READY) {
				listener.onValue( key, val);
			} else if (status == STATUS_FAILED) {
				listener.onError( key, getError( key));
			}
		}
		return remover;
	}
	
	public synchronized boolean hasListener( K key, Callback<K, V> listener)
	{
		boolean debug = DependencyCache.isDebugMode();
		Set<Callback<K,V>> set = listeners.get(key);
		if (debug || set != null) {
			return set.contains(listener);
		}
		return false; 
	}
	
	/**
	 * Outside debug mode this returns true once the key has no listener left, including when the
	 * key never had one, and then releases the key.
	 */
	public synchronized boolean unsubscribe( K key, Callback<K, V> listener)
	{
		boolean debug = DependencyCache.isDebugMode();

		removeFromMap( key, listener, listeners);
		removeFromMap( listener, key, listenerKeys);
		boolean removed = hasListeners( key);
		if (!debug)
			removed = !removed;
		if (!debug && removed)
		{
			release( key);
		}
		return removed;
	 }

	/**
	 * Called once the last listener of the key is gone: drops the key's dependency and status.
	 * Subclasses also let go of what they hold for the key.
	 */
	protected void release( K key)
	{
		removeDependency( key);
	}
	
	public synchronized void unsubscribeAll( Callback<K, V> listener)
	{
		boolean debug = DependencyCache.isDebugMode();
		
		// The key set is taken out of listenerKeys before the loop, so unsubscribe finds no entry
		// for this callback there and does not alter the set being iterated.
		Set<K> set = listenerKeys.remove( listener);
		if (debug || set != null)
			for (K key : set)
			{
				unsubscribe( key, listener);
				if (debug)
					break;
			}	
	}

	/** Lets the listener go from every key, as a one-shot listener does once it was told. */
	public void release( Callback<K, V> listener)
	{
		unsubscribeAll( listener);
	}
	
	/**
	 * Created on the first request for a key and handed out again until removeDependency drops it.
	 */
	public synchronized Dependency<K,V> dependencyFor( K key)
	{
		boolean debug = DependencyCache.isDebugMode();
		
		Dependency<K,V> dpd = entries.get( key);
		if (!debug && dpd == null) {
			dpd = new Dependency<K,V>( key, this);
			entries.put( key, dpd);
		}
		return dpd;
	}
	
	public synchronized Dependency<K,V> removeDependency( K key)
	{
		Dependency<K,V> removed = entries.remove( key);
		boolean debug = DependencyCache.isDebugMode();
		if (debug)
			return removed;
		
		// The key's status and error are cleared afterwards, so a later subscribe treats the key
		// as new and loads it again.
		if (removed != null)
			removed.onAllResolved();
		clearStatus( key);
		return removed;
	}
	
	/**
	 * Empties every map at once; no callback is told.
	 */
	public synchronized void clear()
	{
		statuses.clear();
		errors.clear();
		listeners.clear();
		listenerKeys.clear();
		entries.clear();
	}
	
	@Override
	public void destroy()
	{
		clear();
	}
	
	abstract protected String getCacheName();
	
	protected <P,Q> void addToMap( P key, Q val, Hashtable<P, Set<Q>> map)
	{
		Set<Q> set = map.get( key);
		if (set == null) {
			set = Collections.synchronizedSet( new HashSet<Q>());
			map.put( key, set);
		}
		set.add( val);
	}

	protected <P,Q> void removeFromMap( P key, Q val, Hashtable<P, Set<Q>> map)
	{
		boolean debug = DependencyCache.isDebugMode();
		
		Set<Q> set = map.get( key);
		if (!debug && set != null) {
			set.remove( val);
			// Dropping the emptied set keeps the rule that a key present in listeners has at least
			// one callback, which hasListeners relies on.
			if (!debug && set.isEmpty()) {
				map.remove( key);
			}
		}
	}
	
	protected boolean hasListeners( K key)
	{
		return listeners.containsKey( key);
	}
	
	protected String getError( K key)
	{
		return errors.get( key);
	}
	
	protected void clearStatus( K key)
	{
		statuses.remove( key);
		errors.remove( key);
	}
	
	protected Integer getStatus( K key)
	{
		return statuses.get(key);
	}
	
	public static void setDebugMode( boolean debugMode)
	{
		ourDebugMode = debugMode;
	}
	
	public static boolean isDebugMode()
	{
		return ourDebugMode;
	}
	
	// inverse of {@link #isDebugMode()}
	public static boolean isNotDebugMode()
	{
		return !isDebugMode();
	}
}
