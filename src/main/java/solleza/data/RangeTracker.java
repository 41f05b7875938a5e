package solleza.data;

import java.util.logging.Level;

import solleza.misc.DataPeriod;
import solleza.settings.HowToShow;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.TimeRange;

/**
 * Tracks open and close timestamps separately. Range lookups use them to narrow a bar's range or
 * to widen the data's start and end.
 */
public class RangeTracker {
	private final LongSet opens = new LongSet();
	private final LongSet closes = new LongSet();

	public void addOpen(final long time) {
		LogUtils.log(DebugArea.DATA, Level.FINER, this, "Adding open", time);
		opens.addValue(time);
	}
	
	public void addClose(final long time) {
		LogUtils.log(DebugArea.DATA, Level.FINER, this, "Adding close", time);
		closes.addValue(time);
	}
	
	public void removeBefore(final long time) {
		LogUtils.log(DebugArea.DATA, Level.FINER, this, "Removing items before", time);
		
		final int opensBefore = opens.removeBelow(time);
		final int closesBefore = closes.removeBelow(time);
		
		LogUtils.log(DebugArea.DATA, Level.FINER, this, "Removed", opensBefore, closesBefore);
	}
	
	public void removeAfter(final long time) {
		LogUtils.log(DebugArea.DATA, Level.FINER, this, "Removing items after", time);
		
		final int opensBefore = opens.removeUpTo(time);
		final int closesBefore = closes.removeUpTo(time);
		
		LogUtils.log(DebugArea.DATA, Level.FINER, this, "Removed", opensBefore, closesBefore);
	}
	
	public void clear() {
		LogUtils.log(DebugArea.DATA, Level.FINER, this, "Removing all items");
		
		opens.clear();
		closes.clear();
	}
	
	/**
	 * May return null, as doGetRange checks.
	 */
	public Long getOpenBefore(final long time) {
		return opens.floor(time);
	}
	
	public Long getOpenAfter(final long time) {
		return opens.ceiling(time);
	}
	
	public Long getCloseBefore(final long time) {
		return closes.floor(time);
	}
	
	public Long getCloseAfter(final long time) {
		return closes.ceiling(time);
	}

	/**
	 * Returns the start time of the data, extended to the earliest
	 * tracked open time if requested.
	 * 
	 * @param includeOpens - whether tracked open times are taken into account
	 * @param rates - the object holding the data period
	 * @return the start timestamp
	 */
	public long getStartTime(final boolean includeOpens, final DataPeriod rates) {
		final long dataStartTime = rates.getStartTime();

		// This can only move the start earlier. For example, data starting at 1000 with a first
		// open at 900 gives 900.
		return !includeOpens || opens.isEmpty() ? dataStartTime : Math.min(dataStartTime, opens.first());
	}
	
	public long getEndTime(final boolean includeCloses, final DataPeriod rates) {
		final long dataEndTime = rates.getEndTime();

		// This can only move the end later, because it uses the larger of the data end and the
		// last close.
		return !includeCloses || closes.isEmpty() ? dataEndTime : Math.max(dataEndTime, closes.last());
	}

	/**
	 * Returns the bar range around the specified time. Unless bars are
	 * longer than a day, the range is narrowed to the tracked open before
	 * and close after that time, when both are known.
	 * 
	 * @param hts - the display settings used to round the time to bars
	 * @param time - the time to find the range for
	 * @return the requested range values
	 */
	public TimeRange getRange(final HowToShow hts, final long time) {
		final long rto = hts.floorToBar(time);
		long rfrom = hts.ceilToBar(time);
		// When time lies exactly on a bar boundary, floor and ceil are equal. Rounding up from rto
		// + 1 then gives the next boundary, so the range is never empty. For example, with 60000
		// ms bars, time 120000 gives rto 120000 and rfrom 180000.
		if (rto == rfrom) {
			rfrom = hts.ceilToBar(rto + 1);
		}
		// Bars longer than a day ignore tracked opens and closes.
		return hts.isLongerThanDay() ? new TimeRange(rto, rfrom)
				: doGetRange(rto, rfrom, time);
	}
	
	private TimeRange doGetRange(final long rto, final long rfrom, final long time) {
		long from = rfrom;
		long to = rto;
		
		final Long obfr = getOpenBefore(time);
		final Long cafr = getCloseAfter(time);
		
		// Both are required. With only one known, the plain bar range is returned.
		if (obfr != null && cafr != null) {
			// rto only moves up to the open and rfrom only moves down to the close, so the result
			// stays inside the bar.
			if (rto < obfr) {
				to = obfr;
			}

			if (rfrom > cafr) {
				from = cafr;
			}
		}
		
		return new TimeRange(to,from);
	}

	@Override
	public String toString() {
		return "RangeTracker[opens=" + opens + "; closes=" + closes + "]";
	}
}
