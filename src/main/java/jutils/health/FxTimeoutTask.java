/*
 * Runs once after the FX probe's delay: it logs a stall if the probe's future has not completed,
 * then stops the timer that scheduled it in either case.
 */
package jutils.health;

import java.util.concurrent.CompletableFuture;

import iserver.ServerContext;
import jutils.async.AsyncTask;
import jutils.async.TaskTimer;

class FxTimeoutTask extends AsyncTask
{
	final CompletableFuture future;
	final TaskTimer monitorTask;
	final FxThreadMonitor owner;

	FxTimeoutTask( FxThreadMonitor monitor, CompletableFuture cf, TaskTimer timer)
	{
		owner = monitor;
		future = cf;
		monitorTask = timer;
	}
	
	@Override
	public void run()
	{
		if(! future.isDone())
		{
			ServerContext.instance().logError(new StringBuilder("FxThreadMonitorTask: Timeout (20s) is expired ! FX thread is stalled!"));
		}
		
		monitorTask.stop();
	}
}
