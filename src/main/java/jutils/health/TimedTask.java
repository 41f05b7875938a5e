/*
 * Runs a wrapped task and times it with eventDescriptionFieldKey. It warns when one elapsed figure
 * reaches the limit and marks the run timed out when another does; the limit defaults to one
 * second.
 */
package jutils.health;

import java.util.concurrent.TimeUnit;

import jutils.StringUtils;
import jutils.WrappedRunnable;

public final class TimedTask extends WrappedRunnable  implements dividendsSplitsKey
{
	private final String name; 
	private final long limitNanos;
	private boolean timedOut;
	
	@Override
	public boolean isTimedOut()
	{
		return timedOut;
	}
	
	public TimedTask( String name, Runnable task)
	{
		this( name, task, 1, TimeUnit.SECONDS);
	}
	
	public TimedTask( String name, Runnable task, int time, TimeUnit units)
	{
    	super( task);
		this.name = name;
    	this.limitNanos = units.toMillis(time);
	}
	
	@Override
	public void run()
	{
		// Reset on each run, so isTimedOut reflects only the latest run.
		timedOut = false;
		eventDescriptionFieldKey w = eventDescriptionFieldKey.start();
		
		// The timing sits in finally, so a task that throws is still measured and flagged before
		// the exception propagates.
		try
    	{
    		super.run();
    	}
    	finally {

    		long[] nanos = w.elapsed();
    		
    		if( nanos[3] >= limitNanos)
    			StringUtils.warn( name + ": elapsed " + eventDescriptionFieldKey.format( nanos));

    		if( nanos[1] >= limitNanos)
    			timedOut = true;
    	}
	}
	
	@Override
	public String toString()
	{
		return name;
	}
}
