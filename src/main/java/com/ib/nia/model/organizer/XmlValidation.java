package com.ib.nia.model.organizer;

/**
 * Kinds of XML the model organizer writes of its model, for debugging and for checking the
 * model's structure.
 */
public final class XmlValidation {

	private XmlValidation() {
	}

	/** What a model XML holds. */
	public enum XmlType {
		/** The hierarchy of the model: underlyings, expiries, strikes and contracts. */
		MODEL_HIERARCHY,
		/** The hierarchy with the model values: times, rates, dividends and volatilities. */
		MODEL_IMAGE
	}
}
