/*
 * Receives record updates for the model's contracts and starts the model's delayed trigger when an
 * update is for the contract being shown. While a pending contract exists, the update counts only
 * if that pending contract differs from the current one and its own state is ready.
 */
package veldaren.wintab.quotezone;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordListener;
import jclient.record.RecordTemplate;

class QuoteRecordListener extends RecordTemplate
{
	final WintabQuoteModel model;

	QuoteRecordListener(final WintabQuoteModel model)
	{
		this.model = model;
	}

	@Override
	public boolean keepAliveAllowed()
	{
		// Keep-alive is allowed only when the model's preference says cached data is acceptable.
		return model.getKeepAlivePreference() == KeepAlivePreference.CACHE_IS_OK;
	}

	@Override
	public void onRecordUpdate(final RecordEvent event)
	{
		final int[] g = QuoteZonePanel.getGuard();
		if (g != null)
		{
			if (!(event instanceof InstrumentState))
				return;
			InstrumentState state;
			final Contract2 pending = WintabQuoteModel.getPendingContract(model);
			if (Contract2.isNull(pending))
			{
				state = (InstrumentState)event;
			}
			else
			{
				// A pending contract that is the same object as the current one is skipped.
				if (pending == WintabQuoteModel.getCurrentContract(model))
					return;
				state = WintabQuoteModel.getPendingContract(model).getRecords().getState((RecordListener)this);
				// The pending contract's state must be ready before the incoming event is used;
				// the event's own state is checked only after that.
				if (!state.isReady())
					return;
				state = (InstrumentState)event;
			}
			// Identity with the tracked contract decides, so updates for any other contract are
			// dropped.
			if (!model.isCurrent(state.getContract()))
				return;
		}
		else if (!(event instanceof InstrumentState))
		{
			WintabQuoteModel.getPendingContract(model).getRecords().getState((RecordListener)this);
		}
		// The refresh goes through the model's delayed trigger and is not run directly.
		WintabQuoteModel.getTimer(model).trigger();
	}
}
