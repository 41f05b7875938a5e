/*
 * Reacts to source events for the model. A contract-change event switches the model to the
 * source's current contract, and while the guard is set, an observing-status event updates the
 * model's listeners and subscription.
 */
package veldaren.wintab.quotezone;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class ModelEventListener implements WintabEventListener
{
	final WintabQuoteModel model;

	ModelEventListener(final WintabQuoteModel model)
	{
		this.model = model;
	}

	@Override
	public void onEvent(WintabEvent event)
	{
		final int[] g = QuoteZonePanel.getGuard();
		boolean handle = event.isECChangeEvent();
		if (g != null)
		{
			if (handle)
			{
				model.changeContract(WintabQuoteModel.getSource(model).getContract());
				// The return keeps a contract change from also running updateObserving.
				return;
			}
			handle = event.isObservingStatusEvent();
		}
		if (handle)
		{
			WintabQuoteModel.updateObserving(model);
		}
	}
}
