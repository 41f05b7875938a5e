package veldaren.wintab.quotezone;

/**
 * Quote event published by a quote zone model to its listeners.
 */
class PricingLoader extends WintabQuoteEvent {

	PricingLoader(WintabQuoteModel model, Type type) {
		super(model, type);
	}

	public WintabQuoteModel getModel() {
		return (WintabQuoteModel) getSource();
	}
}
