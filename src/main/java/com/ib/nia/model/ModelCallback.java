package com.ib.nia.model;

/**
 * The option model seen as the function the volatility solver works on: the model price at a
 * volatility against the option's market price.
 */
class ModelCallback {
	private final OptionModel model;

	ModelCallback(OptionModel model) {
		this.model = model;
	}

	/** The model price of the option at the volatility. */
	double priceAt(double vol) {
		return model.priceAt(vol);
	}

	/** The price the volatility is solved for: the option's market price. */
	double targetPrice() {
		return model.getOptionPrice();
	}
}
