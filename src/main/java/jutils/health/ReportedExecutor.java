package jutils.health;

import java.util.concurrent.Executor;

/**
 * An executor whose health the application reports on, e.g. in a memory report.
 */
public interface ReportedExecutor extends Executor
{
	/** The name the executor is reported under. */
	String getName();
}
