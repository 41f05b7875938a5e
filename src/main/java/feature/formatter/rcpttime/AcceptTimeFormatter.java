package feature.formatter.rcpttime;

import jutils.CalendarDate;

/**
 * Formats the time an order was accepted in the receipt time format chosen in the blotter settings.
 */
public final class AcceptTimeFormatter {
	private AcceptTimeFormatter() {
	}

	/** The accept time in the current receipt time format; empty for no time. */
	public static String format(CalendarDate acceptTime) {
		return ReceiptTimeHelper.format(acceptTime);
	}
}
