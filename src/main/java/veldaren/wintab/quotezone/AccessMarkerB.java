package veldaren.wintab.quotezone;

/**
 * Tells the model's listeners of a quote event; run on the event thread.
 */
class AccessMarkerB implements Runnable
{
	final WintabQuoteModel model;
	final WintabQuoteEvent.Type type;

	AccessMarkerB(final WintabQuoteModel model, final WintabQuoteEvent.Type type)
	{
		this.model = model;
		this.type = type;
	}

	@Override
	public void run()
	{
		WintabQuoteModel.dispatchQuoteEvent(model, type);
	}
}
