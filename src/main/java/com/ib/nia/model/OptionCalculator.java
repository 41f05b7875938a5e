package com.ib.nia.model;

/**
 * Settings an option model is configured with besides its numbers.
 */
public final class OptionCalculator {

	/** Properties of the option that change how it is priced. */
	public enum Flag {
		/** The underlying is a future: no dividends, carry as the premium style requires. */
		FutureOption,
		/** The underlying is a volatility index: priced off its forward, no dividends. */
		VolatilityOption,
		/** Settled in another currency than the underlying's. */
		Quanto,
		/** Dividends are taken net of withholding tax. */
		TaxAdjustedDividend
	}

	private OptionCalculator() {
	}
}
