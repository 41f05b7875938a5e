package veldaren.wintab.quotezone;

import cybezo.IndicativeContractListener;

import jclient.Contract2;

/**
 * Takes the contract whose market data the model's contract uses as the pending contract, and
 * observes its records until it is dropped.
 */
class PatternMatch implements IndicativeContractListener
{
	final WintabQuoteModel model;

	PatternMatch(final WintabQuoteModel model)
	{
		this.model = model;
	}

	@Override
	public void onIndicativeContractReceived(final Contract2 contract)
	{
		final Contract2 previous = WintabQuoteModel.getPendingContract(model);
		if (previous == contract)
			return;
		final FinancialValue observer = WintabQuoteModel.getObserver(model);
		if (!Contract2.isNull(previous) && previous != WintabQuoteModel.getCurrentContract(model))
		{
			previous.removeRecordListener(observer);
			previous.removeInstanceListener(WintabQuoteModel.getLogger(model));
		}
		final Contract2 pending = WintabQuoteModel.setPendingContract(model, contract);
		// The current contract's records are already observed by the model itself.
		if (!Contract2.isNull(pending) && pending != WintabQuoteModel.getCurrentContract(model) && observer != null)
		{
			pending.addRecordListener(observer, 6);
			pending.addInstanceListener(WintabQuoteModel.getLogger(model));
		}
		WintabQuoteModel.getTimer(model).trigger();
	}
}
