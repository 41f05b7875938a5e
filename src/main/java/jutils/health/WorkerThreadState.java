package jutils.health;

/**
 * What the worker thread of an executor was doing when the report was taken: its state, the
 * number of waiting tasks and the frame it was running.
 */
public class WorkerThreadState
{
	private final String text;

	public WorkerThreadState( WorkerThreadExecutor executor )
	{
		Thread thread = executor.getThread();
		StringBuilder sb = new StringBuilder( "Thread " ).append( executor.getName() ).append( ": " );
		if ( thread == null )
		{
			sb.append( "not started" );
		}
		else
		{
			sb.append( thread.getState() ).append( ", " ).append( executor.getPendingCount() ).append( " pending" );
			StackTraceElement[] stack = thread.getStackTrace();
			if ( stack.length > 0 )
			{
				sb.append( " at " ).append( stack[0] );
			}
		}
		text = sb.toString();
	}

	@Override
	public String toString()
	{
		return text;
	}
}
