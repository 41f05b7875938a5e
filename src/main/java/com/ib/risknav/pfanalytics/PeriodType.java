package com.ib.risknav.pfanalytics;

import com.ib.jolt.util.DontObfuscate;

/**
 * The period a portfolio analytics P&L covers: the year or the month to date.
 */
@DontObfuscate
public enum PeriodType {
	/** Year to date. */
	Y,
	/** Month to date. */
	M;

	/** The period of the text ("Y" or "M", in any case), or null for other text. */
	public static PeriodType parse(String text) {
		if (text == null) {
			return null;
		}
		for (PeriodType type : values()) {
			if (type.name().equalsIgnoreCase(text.trim())) {
				return type;
			}
		}
		return null;
	}
}
