package jutils.health;

/**
 * Memory figures of the running application, in bytes.
 */
public final class MemoryFigures
{
	private MemoryFigures()
	{
	}

	/** The most memory the application may use. */
	public static double getMaxMemory()
	{
		return Runtime.getRuntime().maxMemory();
	}

	/** The memory in use now: what the runtime has taken less what of it is free. */
	public static double getUsedMemory()
	{
		Runtime runtime = Runtime.getRuntime();
		return runtime.totalMemory() - runtime.freeMemory();
	}
}
