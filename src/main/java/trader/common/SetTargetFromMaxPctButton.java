package trader.common;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The progress of setting up a predefined workspace: the steps that have completed, each with
 * its result (e.g. the window configuration the blade step built). Listeners are told after every
 * completed step.
 */
public class SetTargetFromMaxPctButton
{
	/** Step: the tabs of the workspace were created. */
	public static final String TAB_FACTORY = "TAB_FACTORY";
	/** Step: the blade window was configured; its result is the window configuration. */
	public static final String BLADE = "BLADE";

	private static final Object NO_RESULT = new Object();

	private final Map<String, Object> results = new ConcurrentHashMap<>();
	private final List<PostProcessListener> listeners = new CopyOnWriteArrayList<>();

	public void addListener( PostProcessListener l )
	{
		if ( l != null )
		{
			listeners.add( l );
		}
	}

	public void removeListener( PostProcessListener l )
	{
		listeners.remove( l );
	}

	/** Records the step as completed with its result (null for none) and tells the listeners. */
	public void complete( String step, Object result )
	{
		results.put( step, result == null ? NO_RESULT : result );
		for ( PostProcessListener l : listeners )
		{
			l.process( this );
		}
	}

	public void complete( String step )
	{
		complete( step, null );
	}

	public boolean hasCompleted( String step )
	{
		return step != null && results.containsKey( step );
	}

	/** The result of the step, or null while it has not completed or gave none. */
	public Object getResult( String step )
	{
		Object r = step == null ? null : results.get( step );
		return r == NO_RESULT ? null : r;
	}

	/** Forgets all steps, e.g. before the workspace is set up again. */
	public void reset()
	{
		results.clear();
	}
}
