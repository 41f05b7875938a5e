package trader.common.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jutils.async.AsyncTask;
import jutils.async.Callback;

/**
 * Loads a value per key once and keeps it: the first request for a key starts a loader made by
 * {@link #createLoader(Object)} on a background thread, later requests for the same key join that
 * loader or get the kept value at once. A failed load is not kept, so the next request tries
 * again.
 *
 * @param <K> the key
 * @param <V> the value loaded for it
 */
public abstract class LoaderCache<K, V>
{
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool( r -> {
		Thread t = new Thread( r, "LoaderCache" );
		t.setDaemon( true );
		return t;
	} );

	private final Map<K, V> values = new ConcurrentHashMap<>();
	private final Map<K, AsyncTask<V>> running = new ConcurrentHashMap<>();

	/** A new loader for the key's value; it completes with the value or fails. */
	protected abstract AsyncTask<V> createLoader( K key );

	/** The kept value of the key, or null while it is not loaded. */
	public V getCached( K key )
	{
		return values.get( key );
	}

	public boolean isLoaded( K key )
	{
		return values.containsKey( key );
	}

	/**
	 * Hands the key's value to the callback: at once when it is kept, else when the (possibly
	 * already running) loader ends.
	 */
	public void get( final K key, final Callback<V> callback )
	{
		V kept = values.get( key );
		if ( kept != null )
		{
			callback.onSuccess( kept );
			return;
		}
		boolean[] started = { false };
		AsyncTask<V> loader = running.computeIfAbsent( key, k -> {
			AsyncTask<V> task = createLoader( k );
			task.addCallback( new Callback<V>()
			{
				@Override
				public void onSuccess( V result )
				{
					running.remove( k );
					if ( result != null )
					{
						values.put( k, result );
					}
				}

				@Override
				public void onFailure( Throwable error )
				{
					running.remove( k );
				}
			} );
			started[ 0 ] = true;
			return task;
		} );
		loader.addCallback( callback );
		if ( started[ 0 ] )
		{
			EXECUTOR.execute( loader );
		}
	}

	/** Forgets the key's value, so the next request loads it again. */
	public void invalidate( K key )
	{
		values.remove( key );
	}

	/** Forgets all values and stops waiting for running loaders. */
	public void clear()
	{
		values.clear();
		for ( AsyncTask<V> t : running.values() )
		{
			t.cancel();
		}
		running.clear();
	}
}
