package veldaren.wintab.quotezone;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.RecordTemplate;

/**
 * Observes the records of the pending contract, the one whose market data the model shows, and
 * refreshes the model after each update.
 */
class FinancialValue extends RecordTemplate
{
	final WintabQuoteModel model;
	/** The contract observed; null for whichever contract is pending. */
	final Contract2 contract;

	FinancialValue(final WintabQuoteModel model, final Contract2 contract)
	{
		this.model = model;
		this.contract = contract;
	}

	/** Cached records serve as well as the model's own preference allows. */
	@Override
	public boolean keepAliveAllowed()
	{
		return model.getKeepAlivePreference() == jclient.record.KeepAlivePreference.CACHE_IS_OK;
	}

	@Override
	public void onRecordUpdate(final RecordEvent event)
	{
		final Contract2 observed = contract != null ? contract : WintabQuoteModel.getPendingContract(model);
		if (!Contract2.isNull(observed))
			WintabQuoteModel.getTimer(model).trigger();
	}
}
