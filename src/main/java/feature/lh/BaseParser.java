package feature.lh;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import jutils.DateTime;

/**
 * One trading session of a day: its start and end instants and the zone they are shown in.
 */
public class BaseParser {

	private static final long MINUTE_MILLIS = 60_000L;

	private final TimeZone zone;
	private final DateTime start;
	private final DateTime end;

	public BaseParser(final TimeZone zone, final DateTime start, final DateTime end) {
		this.zone = zone;
		this.start = start;
		this.end = end;
	}

	public TimeZone getZone() {
		return zone;
	}

	public DateTime getStart() {
		return start;
	}

	public DateTime getEnd() {
		return end;
	}

	public long getStartMillis() {
		return start.getTimeInMillis();
	}

	public long getEndMillis() {
		return end.getTimeInMillis();
	}

	/**
	 * True when the date falls inside the session. The session is taken to open {@code leadMinutes}
	 * earlier, so a positive lead also accepts times shortly before the open.
	 */
	public boolean contains(final DateTime date, final int leadMinutes) {
		if (date == null) {
			return false;
		}
		final long millis = date.getTimeInMillis();
		final long from = getStartMillis() - Math.max(0, leadMinutes) * MINUTE_MILLIS;
		return millis >= from && millis < getEndMillis();
	}

	/** Same start and end instants. */
	public boolean sameAs(final BaseParser other) {
		return other != null
				&& getStartMillis() == other.getStartMillis()
				&& getEndMillis() == other.getEndMillis();
	}

	/** The session as "HHmm-HHmm" in the given zone, or in its own zone when none is given. */
	public String format(final TimeZone inZone) {
		final SimpleDateFormat fmt = new SimpleDateFormat("HHmm");
		fmt.setTimeZone(inZone != null ? inZone : zone != null ? zone : TimeZone.getDefault());
		return fmt.format(start.getTime()) + "-" + fmt.format(end.getTime());
	}

	@Override
	public String toString() {
		return format(zone);
	}
}
