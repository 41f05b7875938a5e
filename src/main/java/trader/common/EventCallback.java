package trader.common;

/**
 * Work done once a setup step has run; as a task it runs against a fresh, empty progress.
 */
public interface EventCallback extends Runnable
{
	/** Does the work; the progress tells which setup steps have completed. */
	void onAction( SetTargetFromMaxPctButton event );

	@Override
	default void run()
	{
		onAction( new SetTargetFromMaxPctButton() );
	}
}
