/*
 * Passes access-level changes on a contract's records back to the quote model. While the shared
 * guard is set, only InstrumentState events go on, with their contract and the action, to the
 * model's access-level handler.
 */
package veldaren.wintab.quotezone;

import feature.mdbuttons.AccessLevelObserver;

import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.IAccessLevelListener.Action;

class AccessLevelListener implements AccessLevelObserver<RecordEvent>
{
	final WintabQuoteModel model;

	AccessLevelListener(final WintabQuoteModel model)
	{
		this.model = model;
	}

	@Override
	public boolean keepAliveAllowed()
	{
		// Keep-alive is always permitted for this observer, unlike QuoteRecordListener, which asks
		// the model's preference.
		return true;
	}

	@Override
	public void onAccessLevelChanged(final RecordEvent event, final Action action)
	{
		final int[] g = QuoteZonePanel.getGuard();
		if (g != null)
		{
			if (!(event instanceof InstrumentState))
				return;
			WintabQuoteModel.handleAccessLevel(model, ((InstrumentState)event).getContract(), action);
		}
	}
}
