/*
 * Maps the margin response's type attribute symbol to a scenario group type and offers
 * null-tolerant checks for two of the types.
 */
package com.ib.risknav.odm.briefmargin;

import com.ib.jolt.util.log.LogWriter;

public enum ScenarioGroup$Type {
	/**
	 * type attribute value "%"
	 */
	PERCENT,
	/**
	 * type attribute value "@"
	 */
	ABSOLUTE,
	/**
	 * type attribute value "-"
	 */
	NEGATIVE_CAPABLE;

	public static ScenarioGroup$Type fromMarginResponseString (String typeXmlAttr) {
		// A missing attribute defaults to percent.
		if (typeXmlAttr == null) return PERCENT;

		ScenarioGroup$Type result = null;

		switch (typeXmlAttr) {
			case "%":
				result = PERCENT;
				break;
			case "@":
				result = ABSOLUTE;
				break;
			case "-":
				result = NEGATIVE_CAPABLE;
				break;
			default:
				// An unrecognised symbol is logged, and null is returned.
				LogWriter.Error (ScenarioGroup$Type.class, "Invalid type attribute value!", typeXmlAttr);
				break;
		}
		return result;
	}

	/**
	 * Calling equals on the constant means a null argument yields false instead of throwing.
	 */
	public static boolean isPercentType (ScenarioGroup$Type type) {
		return PERCENT.equals (type);
	}

	public static boolean isNegativeCapableType (ScenarioGroup$Type type) {
		return NEGATIVE_CAPABLE.equals (type);
	}
}
