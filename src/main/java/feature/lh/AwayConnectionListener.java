package feature.lh;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.TimeZone;

import jutils.DateTime;

/**
 * Day boundaries for the hours model.
 */
final class AwayConnectionListener {

	private AwayConnectionListener() {
	}

	/** Midnight at the start of the given day in the given zone. */
	static DateTime startOfDay(final LocalDate day, final TimeZone zone) {
		final DateTime start = new DateTime(zone != null ? zone : TimeZone.getDefault());
		start.clear();
		start.set(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth(), 0, 0, 0);
		start.set(Calendar.MILLISECOND, 0);
		return start;
	}
}
