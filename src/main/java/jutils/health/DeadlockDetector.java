/*
 * Finds deadlocked threads through the platform ThreadMXBean and reports them. Each run pairs
 * every deadlocked thread with the owner of the lock it waits on, and new pairs are logged through
 * logDeadlockPair when the second constructor flag is set. It then hands the remembered pairs to
 * the sink and dumps every thread with its held locks. The remembered set lives across runs and is
 * cleared only by a run that finds no deadlock, once ten minutes have passed since the last clear.
 */
package jutils.health;

import feature.telemetry.TelemetryManager;
import feature.telemetry.shared.TelemetryConstants$HealthMetric;

import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MonitorInfo;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.HashSet;

import jutils.StringUtils;
import jutils.async.AsyncTask;

public class DeadlockDetector extends AsyncTask
{
	private static final long CLEAR_INTERVAL_MS = 600000L;

	private final HashSet<DeadlockPair> reported = new HashSet<DeadlockPair>();

	private final ColumnSpec2 sink;

	/**
	 * Starts at zero, so the first run that finds no deadlock clears the set at once.
	 */
	private long lastClearTime;

	private final boolean logRepeated;


	public DeadlockDetector()
	{
		this( ColumnSpec2.DEFAULT, true);
	}

	public DeadlockDetector( ColumnSpec2 sink, boolean clearAfterLog)
	{
		this.sink = sink;
		this.logRepeated = clearAfterLog;

	} 

	@Override
	public void run()
	{
		try
		{
			ThreadMXBean bean = ManagementFactory.getThreadMXBean();
			// When synchronizer usage is supported, findDeadlockedThreads also covers ownable
			// synchronizers such as ReentrantLock; otherwise only object monitors are checked.
			long [] ids = bean.isSynchronizerUsageSupported()
																				 ? bean.findDeadlockedThreads()
																				 : bean.findMonitorDeadlockedThreads();

			if (( ids == null) || (ids.length == 0))
			{
				// no deadlock: forget the reported pairs once the interval has passed
				if ((System.currentTimeMillis() - lastClearTime) > CLEAR_INTERVAL_MS)
				{
					reported.clear();
					lastClearTime = System.currentTimeMillis();
				}
				return;
			}

			for (int i = 0 ; i < ids.length ; ++i)
			{
				ThreadInfo first = ManagementFactory.getThreadMXBean().getThreadInfo(ids[i], Integer.MAX_VALUE);
				// The second thread is the owner of the lock the first one waits on; both are read
				// with unbounded stack depth.
				ThreadInfo second = ManagementFactory.getThreadMXBean().getThreadInfo(first.getLockOwnerId(), Integer.MAX_VALUE);

				DeadlockPair pair = new DeadlockPair( first, second, null);
				// Relies on DeadlockPair equality, so a pair is logged only once until the set is
				// cleared.
				if ((!reported.contains(pair)))
				{
					reported.add(pair);

					if (logRepeated)
						logDeadlockPair( StringUtils.EMPTY, pair);
				}

			}


			if (sink != null)
				sink.onDeadlocks(new HashSet<DeadlockPair>(reported));


			StringUtils.log("");
			StringUtils.log("Dumping all threads ... ");
			ThreadInfo[] infos = bean.dumpAllThreads(true, true);
			for (ThreadInfo info : infos)
				dumpThread(" ", StringUtils.EMPTY, info);
		}
		catch( Throwable e)
		{
			StringUtils.error(e);
		}

	}

	public static void logDeadlockPair( String name, final DeadlockPair pair)
	{
		if (( pair == null))
			return ;


		StringBuilder sb = new StringBuilder();
		sb.append(TelemetryConstants$HealthMetric.WAITING.format(pair.getWaiting().getThreadName()));
		sb.append(TelemetryConstants$HealthMetric.BLOCKING.format(pair.getBlocker().getThreadName()));

		TelemetryManager.report(true, sb.toString().trim() );

		dumpThread(name, "waiting", pair.getWaiting());
		dumpThread(name, "blocker?", pair.getBlocker());
	}

	/**
	 * Logs the thread header, its lock name if any, the full stack and any held monitors and
	 * synchronizers, each line prefixed by before; the role line built from name is printed only
	 * when before is empty.
	 */
	public static void dumpThread( String before, String name, ThreadInfo first)
	{
		StringUtils.log(before + " Thread[ "+ first.getThreadId() + "]:" + first.getThreadName());

		String owner = first.getLockName();
		if ((owner != null))
			StringUtils.log(before + " - lock name: " + owner);


		if ((StringUtils.isEmpty(before)))
		{
			StringUtils.log(before + " - " + name + " to lock");
		}



		StackTraceElement[] elements = first.getStackTrace();
		for (int index = 0; index < elements.length; ++index)
			StringUtils.log( before + "\t" + elements[index].toString());


		if (first.getLockedMonitors().length > 0)
		{
			StringUtils.log( before + " Locked Monitors:");

			for (MonitorInfo m : first.getLockedMonitors())
				StringUtils.log( before + "\t" + m.toString());
		}

		if (first.getLockedSynchronizers().length > 0)
		{
			StringUtils.log( before + " Locked synchronizers:");

			for (LockInfo s : first.getLockedSynchronizers())
				StringUtils.log( before + "\t" + s.toString());


		}

	}

	private static void sleepMillis( int ms)
	{
		System.out.println("sleeping " + ms);

		try
		{
			Thread.sleep(ms);
		}
		catch( InterruptedException e)
		{
			e.printStackTrace();
		}

	}

	public static void main( String[] args)
	{
		final Object lockA = new Object();
		final Object lockB = new Object();
		new Thread(new LockOrderA( lockA, lockB)).start();

		new Thread(new LockOrderB( lockB, lockA)).start();
		sleepMillis(1500);

		// Each demo thread holds its first lock for 1000 ms before asking for the other, so by
		// 1500 ms both are blocked and this single run on the calling thread finds them.
		DeadlockDetector detector = new DeadlockDetector();
		detector.run();
	}

	static void pause( int ms)
	{
		sleepMillis(ms);
	}
}
