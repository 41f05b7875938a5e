/*
 * Runnable that reloads a manager with a query and a value; when check flags are present it runs
 * only if that manager is still the current one in its holder.
 */
package feature.mutualfundcomparison;

class ReloadTask implements Runnable
{
	@Override
	public void run()
	{
		int[] flags = MutualFundComparisonPanel.getCheckFlags();
		if (flags != null) {
			// A manager that is no longer current is skipped without reloading.
			if (manager != ComparisonManagerHolder.getCurrentManager(manager.managerHolder).get()) return;
		}
		MutualFundComparisonManager.reload(manager, query, value);
	}

	ReloadTask(MutualFundComparisonManager manager, DestinationTreeModel query, double value)
	{
		this.manager = manager;
		this.query = query;
		this.value = value;
	}

	final MutualFundComparisonManager manager;
	final DestinationTreeModel query;
	final double value;

}
