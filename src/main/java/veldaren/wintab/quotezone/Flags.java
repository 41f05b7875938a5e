package veldaren.wintab.quotezone;

/**
 * Refreshes the quote after the market data access of the contract changed: the listeners hear
 * of changed permissions.
 */
class Flags implements Runnable
{
	final WintabQuoteModel model;

	Flags(final WintabQuoteModel model)
	{
		this.model = model;
	}

	@Override
	public void run()
	{
		model.fireQuoteEvent(WintabQuoteEvent.Type.PERMISSIONS);
	}
}
