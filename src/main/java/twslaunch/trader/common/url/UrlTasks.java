package twslaunch.trader.common.url;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs work that waits on the network, such as reading web addresses or reporting a failure, on
 * one background thread, in the order it was submitted.
 */
public final class UrlTasks
{
	private static final Logger LOG = LogManager.getLogger( UrlTasks.class );

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor( r -> {
		Thread t = new Thread( r, "UrlTasks" );
		t.setDaemon( true );
		return t;
	} );

	private UrlTasks()
	{
	}

	/** Queues the task; a failure is logged and does not stop later tasks. */
	public static Future<?> submit( Runnable task )
	{
		return EXECUTOR.submit( () -> {
			try
			{
				task.run();
			}
			catch ( RuntimeException e )
			{
				LOG.error( "Task {} failed", task, e );
			}
		} );
	}
}
