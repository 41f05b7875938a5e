package trader.common.data;

import jclient.Contract2;

/**
 * A contract load listener that takes the loaded contracts in one call, with the share of the
 * asked contracts that was found.
 */
public abstract class BatchContractsLoadListener implements ContractsLoadListener
{
	private volatile int percentFound = 100;

	/** The loaded contracts, in the order asked for; entries not found are null. */
	public abstract void onContracts( Contract2[] contracts );

	@Override
	public void onContractsLoaded( Contract2[] contracts )
	{
		int found = 0;
		for ( Contract2 c : contracts )
		{
			if ( c != null )
			{
				found++;
			}
		}
		percentFound = contracts.length == 0 ? 0 : found * 100 / contracts.length;
		onContracts( contracts );
	}

	/** The share of the asked contracts the last load found, in percent. */
	public int getPercentFound()
	{
		return percentFound;
	}
}
