/*
 * Parses numbers with a pattern and keeps them within [min, max]. Outside simulated mode a missing
 * "%" suffix is appended before parsing, and numeric results outside the range are clamped. A
 * value above max comes back as max as a Double. Simulated mode returns the parse result as it is.
 * Parse failures are rethrown as the same exception.
 */
package feature.blotter;

import java.text.ParseException;

import jutils.PatternNumberFormat;

final class PercentFormat extends PatternNumberFormat {

	final double min;
	final double max;

	PercentFormat(String aPattern, double aMin, double aMax) {
		super(aPattern);
		min = aMin;
		max = aMax;
	}

	@Override
	public Object parseObject(String aSource) throws ParseException {
		boolean simulated = BlotterManager.isSimulated();
		try {
			if (!simulated && (!aSource.endsWith("%"))) {
				aSource += "%";
			}
			Object value = super.parseObject(aSource);

			if (simulated) {
				return value;
			}
			if (value instanceof Number) {
				Number n = (Number)value;

				if (n.doubleValue() < min || n.doubleValue() > max) {
					value = Math.max(min, Math.min(max, n.doubleValue()));
				}
			}
			return value;
		} catch (ParseException e) {
			throw wrapParseException(e);
		}
	}

	private static ParseException wrapParseException(ParseException e) {
		return e;
	}
}
