package jutils.health;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * An executor that runs its tasks one after another on a worker thread of its own, so a health
 * report can tell what that thread is doing. The thread is started with the first task and is a
 * daemon.
 */
public class WorkerThreadExecutor implements ReportedExecutor
{
	private final String name;
	private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
	private Thread worker;

	public WorkerThreadExecutor( String name )
	{
		this.name = name;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public synchronized void execute( Runnable task )
	{
		queue.add( task );
		if ( worker == null )
		{
			worker = new Thread( this::runTasks, name );
			worker.setDaemon( true );
			worker.start();
		}
	}

	/** The worker thread; null before the first task. */
	public synchronized Thread getThread()
	{
		return worker;
	}

	/** How many tasks wait to run. */
	public int getPendingCount()
	{
		return queue.size();
	}

	private void runTasks()
	{
		while ( true )
		{
			Runnable task;
			try
			{
				task = queue.take();
			}
			catch ( InterruptedException e )
			{
				Thread.currentThread().interrupt();
				return;
			}
			try
			{
				task.run();
			}
			catch ( RuntimeException e )
			{
				jutils.StringUtils.logError( name + ": task failed", e );
			}
		}
	}
}
