package trader.common.data;

import javax.swing.SwingUtilities;

import jclient.Contract2;

/**
 * Hands the answer of a contract request to the callback that owns the request, on the event
 * thread, so the callback may touch the user interface.
 */
public class EventThreadCallback implements DataCallback
{
	private final DataCallback callback;

	public EventThreadCallback( DataCallback callback )
	{
		this.callback = callback;
	}

	public DataCallback getCallback()
	{
		return callback;
	}

	@Override
	public void onSuccess( Contract2 contract )
	{
		if ( callback != null )
		{
			runOnEventThread( () -> callback.onSuccess( contract ) );
		}
	}

	@Override
	public void onFailure( String message )
	{
		if ( callback != null )
		{
			runOnEventThread( () -> callback.onFailure( message ) );
		}
	}

	@Override
	public void onStatus( String status )
	{
		if ( callback != null )
		{
			runOnEventThread( () -> callback.onStatus( status ) );
		}
	}

	@Override
	public void onComplete()
	{
		if ( callback != null )
		{
			runOnEventThread( callback::onComplete );
		}
	}

	private static void runOnEventThread( Runnable task )
	{
		if ( SwingUtilities.isEventDispatchThread() )
		{
			task.run();
		}
		else
		{
			SwingUtilities.invokeLater( task );
		}
	}
}
