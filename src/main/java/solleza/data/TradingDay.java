/*
 * Holds one trading day's session window as open and close start and end times, where
 * Long.MAX_VALUE means unset, along with a list of markers. addStartTime keeps the earliest start
 * and addEndTime keeps the latest end. Passing hasOpen false first clears a day that is flagged
 * closed. A key-only instance carries only a time and compares against other days' close windows,
 * so it can find the day whose window contains that time.
 */
package solleza.data;

import solleza.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import jutils.CalendarDate;
import jutils.ExtraButton;

public class TradingDay implements Comparable<TradingDay>
{
	private final long dayKey;
	/**
	 * Long.MAX_VALUE means not yet set; hasOpen, hasSecondSession and toString all test for it.
	 */
	private long openStart = Long.MAX_VALUE;
	private long openEnd = Long.MAX_VALUE;
	private long closeStart = Long.MAX_VALUE;
	private long closeEnd = Long.MAX_VALUE;
	private boolean closed;
	private boolean overnight;
	private final ArrayList<OpenCloseMarker> events = new ArrayList<OpenCloseMarker>();
	private final boolean keyOnly;

	public long getDayKey()
	{
		return dayKey;
	}

	public long getOpenStart()
	{
		return openStart;
	}

	public long getOpenEnd()
	{
		return openEnd;
	}

	public long getCloseStart()
	{
		return closeStart;
	}

	public long getCloseEnd()
	{
		return closeEnd;
	}

	public boolean isClosed()
	{
		return closed;
	}

	public boolean isOvernight()
	{
		return overnight;
	}

	public ArrayList<OpenCloseMarker> getEvents()
	{
		return events;
	}

	public void setClosed(boolean closed)
	{
		this.closed = closed;
	}

	public TradingDay(long dayKey, boolean keyOnly)
	{
		this.dayKey = dayKey;
		this.keyOnly = keyOnly;
	}

	public TradingDay(long timestamp)
	{
		this(DateUtils.startOfDay(timestamp), false);
	}

	/**
	 * True when the close window differs from the open window.
	 */
	public boolean isEarlyClose()
	{
		return hasOpen() && (openStart != closeStart || openEnd != closeEnd);
	}

	public long getCloseSpan()
	{
		return hasOpen() ? closeEnd - closeStart : 0;
	}

	public boolean hasOpen()
	{
		return openStart < Long.MAX_VALUE || openEnd < Long.MAX_VALUE;
	}

	public boolean isBeforeClose(long time)
	{
		return time >= closeStart && time <= closeEnd;
	}

	@Override
	public TradingDay clone()
	{
		TradingDay result = new TradingDay(dayKey, keyOnly);
		result.openStart = openStart;
		result.openEnd = openEnd;
		result.closeStart = closeStart;
		result.closeEnd = closeEnd;
		result.closed = closed;
		result.overnight = overnight;
		result.events.addAll(events);
		return result;
	}

	@Override
	public String toString()
	{
		if (keyOnly)
			return "TradingDay[" + CalendarDate.ofMillis(dayKey).format() + "]";
		StringBuilder result = new StringBuilder();
		result.append("TradingDay[" + CalendarDate.ofMillis(dayKey).format() + "]{");
		result.append(openStart != Long.MAX_VALUE ? new Date(openStart) : "?");
		result.append("-");
		result.append(openEnd != Long.MAX_VALUE ? new Date(openEnd) : "?");
		result.append("/");
		result.append(closeStart != Long.MAX_VALUE ? new Date(closeStart) : "?");
		result.append("-");
		result.append(closeEnd != Long.MAX_VALUE ? new Date(closeEnd) : "?");
		result.append("}");
		return result.toString();
	}

	public boolean hasSecondSession()
	{
		return closeStart < Long.MAX_VALUE && closeEnd < Long.MAX_VALUE && closeEnd > closeStart;
	}

	public void addEvent(OpenCloseMarker event)
	{
		events.add(event);
	}

	/**
	 * Keeps the earliest start; any real time replaces the MAX_VALUE sentinel. A start after the
	 * end of an existing second session marks the day overnight.
	 */
	public void addStartTime(long time, boolean hasOpen, boolean hasClose)
	{
		if (!hasOpen)
			reset();
		if (time < openStart)
			openStart = time;
		if (hasClose)
		{
			if (hasSecondSession() && time > closeEnd)
				overnight = true;
			if (time < closeStart)
				closeStart = time;
		}
	}

	public void addEndTime(long time, boolean hasOpen, boolean hasClose)
	{
		if (!hasOpen)
			reset();
		// The sentinel check is needed because no time can exceed Long.MAX_VALUE.
		if (openEnd == Long.MAX_VALUE || time > openEnd)
			openEnd = time;
		if (hasClose && (closeEnd == Long.MAX_VALUE || time > closeEnd))
			closeEnd = time;
	}

	/**
	 * Does nothing unless the day is flagged closed. In that case it clears all times, the
	 * overnight flag and the markers, and drops the flag.
	 */
	public void reset()
	{
		if (closed)
		{
			openStart = Long.MAX_VALUE;
			openEnd = Long.MAX_VALUE;
			closeStart = Long.MAX_VALUE;
			closeEnd = Long.MAX_VALUE;
			overnight = false;
			closed = false;
			events.clear();
		}
	}

	@Override
	public int compareTo(TradingDay o)
	{
		// A key-only day is placed against the other day's session times
		if (keyOnly)
			return compareToTime(o, dayKey);
		else
			return o.keyOnly ? -compareToTime(this, o.dayKey) : ExtraButton.compare(dayKey, o.dayKey);
	}

	/**
	 * The sign describes the time relative to the day: -1 when the time falls before the close
	 * window, 1 when after it, and 0 inside it, bounds included. Without a second session, the
	 * result falls back to dayKey: -1 when the day starts at or after the time, otherwise 1, and
	 * never 0.
	 */
	private static int compareToTime(TradingDay day, long time)
	{
		if (day.hasSecondSession())
			if (day.getCloseStart() > time)
				return -1;
			else if (day.getCloseEnd() < time)
				return 1;
			else
				return 0;
		else
		{
			return day.dayKey >= time ? -1 : 1;
		}
	}
}
