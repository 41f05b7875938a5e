package veldaren.wintab.quotezone;

/**
 * The model's delayed task: after contract changes and record updates settle, tells the
 * listeners that the quote data changed.
 */
class RendererShapeSelector implements Runnable
{
	final WintabQuoteModel model;

	RendererShapeSelector(final WintabQuoteModel model)
	{
		this.model = model;
	}

	@Override
	public void run()
	{
		WintabQuoteModel.dispatchQuoteEvent(model, WintabQuoteEvent.Type.DATA);
	}
}
