package feature.lh;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.TimeZone;

import jutils.DateTime;

/**
 * The trading sessions of one day, in start order. A day without sessions is closed.
 */
public class PositionEntry extends ArrayList<BaseParser> {

	private static final long serialVersionUID = 1L;

	private static final String CLOSED = "CLOSED";

	private static final Comparator<BaseParser> BY_START = Comparator.comparingLong(BaseParser::getStartMillis);

	/** Start of the day the sessions belong to. */
	private final DateTime date;

	public PositionEntry(final DateTime date) {
		this.date = date;
	}

	public DateTime getDate() {
		return date;
	}

	/** True for a closed day. */
	public boolean isEmptyEntry() {
		return isEmpty();
	}

	/** Start of the first session; null for a closed day. */
	public DateTime getRangeStart() {
		return isEmpty() ? null : get(0).getStart();
	}

	/** End of the last session; null for a closed day. */
	public DateTime getRangeEnd() {
		return isEmpty() ? null : get(size() - 1).getEnd();
	}

	/** End of the last session in millis; 0 for a closed day. */
	public long getEndMillis() {
		return isEmpty() ? 0L : get(size() - 1).getEndMillis();
	}

	/**
	 * True when a session crosses the day's boundary: with {@code atEnd} false, when the first
	 * session opened on the day before; with it true, when the last session closes on the next day.
	 */
	public boolean isMarked(final boolean atEnd) {
		if (isEmpty() || date == null) {
			return false;
		}
		final long dayStart = date.getTimeInMillis();
		if (!atEnd) {
			return get(0).getStartMillis() < dayStart;
		}
		final DateTime next = (DateTime) date.clone();
		next.add(java.util.Calendar.DAY_OF_MONTH, 1);
		return getEndMillis() > next.getTimeInMillis();
	}

	/** Adds the other day's sessions that are not here yet, keeping the start order. */
	public void merge(final PositionEntry other) {
		if (other == null) {
			return;
		}
		for (BaseParser session : other) {
			if (!containsSame(session)) {
				add(session);
			}
		}
		sort(BY_START);
	}

	private boolean containsSame(final BaseParser session) {
		for (BaseParser own : this) {
			if (own.sameAs(session)) {
				return true;
			}
		}
		return false;
	}

	/** Same day and the same sessions. */
	public boolean sameAs(final PositionEntry other) {
		if (other == null || other.size() != size()) {
			return false;
		}
		if (date != null && other.date != null && !date.isSameDay(other.date)) {
			return false;
		}
		for (int i = 0; i < size(); i++) {
			if (!get(i).sameAs(other.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The times both days trade: every overlap of a session of {@code a} with one of {@code b}.
	 * The result is dated like {@code a}; closed when either day is closed.
	 */
	public static PositionEntry combine(final PositionEntry a, final PositionEntry b) {
		final PositionEntry result = new PositionEntry(a.getDate());
		for (BaseParser left : a) {
			for (BaseParser right : b) {
				final long from = Math.max(left.getStartMillis(), right.getStartMillis());
				final long to = Math.min(left.getEndMillis(), right.getEndMillis());
				if (from < to) {
					final DateTime start = new DateTime(from);
					final DateTime end = new DateTime(to);
					if (left.getZone() != null) {
						start.setTimeZone(left.getZone());
						end.setTimeZone(left.getZone());
					}
					result.add(new BaseParser(left.getZone(), start, end));
				}
			}
		}
		result.sort(BY_START);
		return result;
	}

	/** The day as "yyyyMMdd:HHmm-HHmm,HHmm-HHmm", or "yyyyMMdd:CLOSED" for a closed day. */
	public String format(final TimeZone zone) {
		final StringBuilder sb = new StringBuilder();
		if (date != null) {
			final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
			fmt.setTimeZone(zone != null ? zone : date.getTimeZone());
			sb.append(fmt.format(date.getTime())).append(':');
		}
		if (isEmpty()) {
			return sb.append(CLOSED).toString();
		}
		for (int i = 0; i < size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(get(i).format(zone));
		}
		return sb.toString();
	}

	/** A copy with its own session list; the sessions themselves are not changed in place. */
	@Override
	public Object clone() {
		final PositionEntry copy = new PositionEntry(date == null ? null : (DateTime) date.clone());
		copy.addAll(this);
		return copy;
	}

	@Override
	public String toString() {
		return format(date != null ? date.getTimeZone() : null);
	}
}
