package trader.common;

/**
 * Told each time a step of setting up a workspace has completed, so it can act once all the
 * steps it waits for are done. The steps may complete in any order and in separate calls.
 */
public interface PostProcessListener
{
	/** A step of the target completed; ask the target which steps are done so far. */
	void process( SetTargetFromMaxPctButton target );
}
