package feature.company.ratios;

import java.text.NumberFormat;

/**
 * Formats a ratio sent as text: a number is rounded as RatioConverter does and written with the
 * format given; text that is no number is shown as it came.
 */
public final class RatioFormatter {

	private RatioFormatter() {
	}

	/** The value formatted as a ratio; empty for a value that is unset. */
	public static String format(NumberFormat format, String value) {
		if (value == null) {
			return "";
		}
		double number;
		try {
			number = Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return value;
		}
		double ratio = RatioConverter.convert(number);
		return Double.isNaN(ratio) ? "" : format.format(ratio);
	}
}
