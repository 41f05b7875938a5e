package trader.common.factory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Makes the market data objects of the client and keeps them in a cache by key, so each is made
 * once. Their work runs on the factory's own thread until shutdown().
 */
public class MarketDataFactory
{
	private final Map<String, Object> cache = new ConcurrentHashMap<>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor( r -> {
		Thread t = new Thread( r, "MarketDataFactory" );
		t.setDaemon( true );
		return t;
	} );

	/** The objects made so far, by key. */
	public Map<String, Object> getCache()
	{
		return cache;
	}

	/** The cached object of the key, made by the creator on first request. */
	@SuppressWarnings( "unchecked" )
	public <T> T get( String key, Function<String, T> creator )
	{
		return ( T ) cache.computeIfAbsent( key, creator );
	}

	/** Runs the task on the factory's thread. */
	public void execute( Runnable task )
	{
		executor.execute( task );
	}

	public boolean isShutdown()
	{
		return executor.isShutdown();
	}

	/**
	 * Stops the factory's thread. With wait set it lets queued tasks finish for up to five
	 * seconds; otherwise running tasks are interrupted and queued ones dropped.
	 */
	public void shutdown( boolean wait )
	{
		if ( !wait )
		{
			executor.shutdownNow();
			return;
		}
		executor.shutdown();
		try
		{
			if ( !executor.awaitTermination( 5, TimeUnit.SECONDS ) )
			{
				executor.shutdownNow();
			}
		}
		catch ( InterruptedException e )
		{
			executor.shutdownNow();
			Thread.currentThread().interrupt();
		}
	}
}
