package com.ib.nia.model;

/**
 * The kinds of pricing model, as written under the model type key of a stored model.
 */
public final class ModelCalculator {

	/** The kind of instrument a model prices. */
	public enum ModelType {
		/** Options, priced by an {@link OptionModel}. */
		OPT
	}

	private ModelCalculator() {
	}
}
