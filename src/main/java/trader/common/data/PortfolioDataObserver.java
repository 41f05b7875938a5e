package trader.common.data;

import jalrotor.AccountBalance;

/**
 * Told about the balances of a portfolio subscription: each balance of a batch as it arrives
 * (the last one marked), and a refresh when the whole portfolio is to be read again.
 */
public interface PortfolioDataObserver
{
	/** The portfolio is to be read again from the start. */
	void onRefresh();

	/** A balance of the current batch arrived. */
	void onBalance( AccountBalance balance );

	/** Passes a balance on, or a refresh when there is none. */
	default void update( AccountBalance balance )
	{
		if ( balance == null )
		{
			onRefresh();
		}
		else
		{
			onBalance( balance );
		}
	}
}
