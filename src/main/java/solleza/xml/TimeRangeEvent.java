package solleza.xml;

import java.util.Date;

import solleza.DateUtils;

import jutils.DateRange;
import jutils.StringUtils;

/**
 * Event that covers a span of time, as a bar does: the event time is the start
 * ("yyyyMMdd-HH:mm:ss"), with the start day and the end as a day and as a full time. Times that
 * are not given fall back to the day they belong to.
 */
public abstract class TimeRangeEvent extends Event {

	private String m_startDate;
	private String m_endDate;
	private String m_endTime;

	/** The day the span starts on (yyyyMMdd); the first eight characters of the time if not given. */
	public String getStartDate() {
		if (StringUtils.isNotEmpty(m_startDate)) {
			return m_startDate;
		}
		final String time = getTime();
		return time != null && time.length() >= 8 ? time.substring(0, 8) : m_startDate;
	}

	public void setStartDate(final String value) {
		m_startDate = value;
	}

	/** The day the span ends on (yyyyMMdd). */
	public String getEndDate() {
		return m_endDate;
	}

	public void setEndDate(final String value) {
		m_endDate = value;
	}

	/** The end of the span as a full time, as the time of the event is written. */
	public String getEndTime() {
		return m_endTime;
	}

	public void setEndTime(final String value) {
		m_endTime = value;
	}

	/** Start of the span in millis: the event time, else the start day; 0 when neither parses. */
	public long getStartMillis() {
		final long time = getTimeMillis();
		return time != 0 ? time : DateUtils.parseTime(getStartDate());
	}

	/** End of the span in millis: the end time, else the end day; 0 when neither parses. */
	public long getEndMillis() {
		final long end = DateUtils.parseTime(m_endTime);
		return end != 0 ? end : DateUtils.parseTime(m_endDate);
	}

	/** Start of the span, or null when unknown. */
	public Date getStart() {
		final long start = getStartMillis();
		return start == 0 ? null : new Date(start);
	}

	/** End of the span, or null when unknown. */
	public Date getEnd() {
		final long end = getEndMillis();
		return end == 0 ? null : new Date(end);
	}

	/** The span; {@link DateRange#NONE} when neither end is known. */
	public DateRange getRange() {
		final Date start = getStart();
		final Date end = getEnd();
		return start == null && end == null ? DateRange.NONE : new DateRange(start, end);
	}

	@Override
	protected void copyFrom(final Event that) {
		super.copyFrom(that);
		if (that instanceof TimeRangeEvent) {
			final TimeRangeEvent other = (TimeRangeEvent) that;
			m_startDate = other.m_startDate;
			m_endDate = other.m_endDate;
			m_endTime = other.m_endTime;
		}
	}
}
