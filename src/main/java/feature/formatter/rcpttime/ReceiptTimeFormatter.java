package feature.formatter.rcpttime;

import jutils.CalendarDate;

/**
 * Formats order receipt times in one receipt time pattern, as chosen in the blotter settings.
 */
public class ReceiptTimeFormatter {
	private final String pattern;

	public ReceiptTimeFormatter(String pattern) {
		this.pattern = pattern;
	}

	/** The pattern the times are shown and edited in. */
	public String getPattern() {
		return pattern;
	}

	/** The time in the current receipt time format; empty for no time. */
	public static String format(CalendarDate receiptTime) {
		return ReceiptTimeHelper.format(receiptTime);
	}
}
