package feature.formatter.rcpttime;

import jutils.CalendarDate;

/**
 * Formats the time an order was last submitted or modified in the receipt time format chosen in
 * the blotter settings.
 */
public final class RcptTimeFormatter {
	private RcptTimeFormatter() {
	}

	/** The time in the current receipt time format; empty for no time. */
	public static String format(CalendarDate time) {
		return ReceiptTimeHelper.format(time);
	}
}
