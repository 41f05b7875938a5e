/*
 * Keeps a fixed ring of timestamps sized timeSpan / interval and starts a periodic sampler task to
 * fill it. The sampler reaches the array, index and running flag through the static package
 * accessors. elapsedSinceOldest reads the span between two slots under the array's monitor.
 */
package jutils.health;

import jclient.ClientContext;
import twslaunch.jutils.thread.PeriodicTask;

public class SampleWindow
{
	private final int capacity;
	private final long[] timestamps;
	private PeriodicTask task;
	private int i0;
	private boolean running;

	public boolean isRunning()
	{
		return running;
	}

	public SampleWindow( int timeSpan, int interval)
	{
		// For example, 60000 and 1000 give 60 slots; an interval of 0 throws ArithmeticException.
		capacity = timeSpan / interval;
		timestamps = new long[ capacity];

		// While a welcome state is active no sampler starts, so the timestamps stay zero and stop
		// does nothing.
		if( ClientContext.isInitialized() && ClientContext.instance().getWelcomeState() != null
				&& ClientContext.instance().getWelcomeState().isActive())
		{
			task = null;
			return;
		}

		task = twslaunch.jutils.thread.PeriodicTasks.create( interval, new SampleWindowSampler( this));
		task.setDaemon( true);
		task.start();
	}

	public long elapsedSinceOldest()
	{
		synchronized( timestamps)
		{
			// slot before i0, wrapping around the circular buffer
			int prev = ( i0 - 1) == -1 ? capacity - 1 : i0- 1;
			// With i0 = 0 and capacity 60, this reads slot 59 minus slot 0.
			return timestamps[ prev] - timestamps[ i0];
		}
	}

	public void stop()
	{
		PeriodicTask localTask = task;
		if( localTask != null)
		{
			localTask.stop();
		}
	}

	static long[] getTimestamps( SampleWindow window)
	{
		return window.timestamps;
	}

	static int getI0( SampleWindow window)
	{
		return window.i0;
	}

	/**
	 * Returns the index before the increment; wrap-around is left to the caller, for example
	 * through setI0.
	 */
	static int i0Inc( SampleWindow window)
	{
		return window.i0++;
	}

	static int getCapacity( SampleWindow window)
	{
		return window.capacity;
	}

	static int setI0( SampleWindow window, int i0)
	{
		return window.i0 = i0;
	}

	static boolean setRunning( SampleWindow window, boolean running1)
	{
		return window.running = running1;
	}

}
