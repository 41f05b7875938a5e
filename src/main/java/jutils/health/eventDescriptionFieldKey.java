package jutils.health;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.concurrent.TimeUnit;

/**
 * A stopwatch for a piece of work on the current thread: it measures the wall-clock time and the
 * CPU time the thread used since it was started.
 */
final class eventDescriptionFieldKey
{
	private static final ThreadMXBean THREADS = ManagementFactory.getThreadMXBean();

	private final long startNanos;
	private final long startCpuNanos;

	private eventDescriptionFieldKey()
	{
		startNanos = System.nanoTime();
		startCpuNanos = cpuNanos();
	}

	/** A stopwatch started now. */
	static eventDescriptionFieldKey start()
	{
		return new eventDescriptionFieldKey();
	}

	private static long cpuNanos()
	{
		return THREADS.isCurrentThreadCpuTimeSupported() ? THREADS.getCurrentThreadCpuTime() : 0L;
	}

	/**
	 * The time since the start: [0] wall-clock nanoseconds, [1] wall-clock milliseconds, [2] CPU
	 * nanoseconds of the thread, [3] CPU milliseconds of the thread. The CPU entries are 0 where the
	 * JVM does not measure thread CPU time.
	 */
	long[] elapsed()
	{
		long wall = System.nanoTime() - startNanos;
		long cpu = Math.max(0L, cpuNanos() - startCpuNanos);
		return new long[] { wall, TimeUnit.NANOSECONDS.toMillis(wall), cpu, TimeUnit.NANOSECONDS.toMillis(cpu) };
	}

	/** The times of elapsed() as text, e.g. "1250 ms (cpu 1180 ms)". */
	static String format(long[] elapsed)
	{
		return elapsed[1] + " ms (cpu " + elapsed[3] + " ms)";
	}
}
