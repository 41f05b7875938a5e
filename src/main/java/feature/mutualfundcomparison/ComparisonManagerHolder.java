package feature.mutualfundcomparison;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A comparison window's hold on the manager currently running its comparison; tasks queued for a
 * manager check that it is still the current one before they run.
 */
class ComparisonManagerHolder
{
	private final AtomicReference<MutualFundComparisonManager> currentManager = new AtomicReference<>();

	/** The manager currently running the handler's comparison; null while there is none. */
	static AtomicReference<MutualFundComparisonManager> getCurrentManager(ComparisonManagerHolder handler)
	{
		return handler.currentManager;
	}
}
