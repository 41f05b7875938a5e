/*
 * Refreshes the click trader's account view when a request completes: always after the models are
 * fetched, and after a model is created only when the guard flags are present.
 */
package norveza;

import jalrotor.AccountAdapter;
import jalrotor.def.AccountSpec;

import jfix.FixDimensionRequest;

class ClickTraderAccountListener extends AccountAdapter
{
	final ClickTrader clickTrader;

	ClickTraderAccountListener(ClickTrader clickTrader)
	{
		this.clickTrader = clickTrader;
	}

	@Override
	public void requestCompleted(AccountSpec account, FixDimensionRequest.RequestType type, String errMsg)
	{
		int[] guard = ClickTrader.guardFlags();

		// refresh if a model is created or all models are received
		if (type == FixDimensionRequest.RequestType.GET_MODELS
				|| (guard != null && type == FixDimensionRequest.RequestType.CREATE_MODEL))
		{
			ClickTrader.refreshAccount( clickTrader );
		}
	}
}
