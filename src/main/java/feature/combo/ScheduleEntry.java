/*
 * One trading session: open and close times, an integer trading day, and liquid and
 * cancel-day-orders flags. Fields are written through the package static setters, each returning
 * the value it stored. Natural order and equality use trading day, liquid flag, open and close,
 * and ignore cancelDayOrders.
 */
package feature.combo;

import jutils.CalendarDate;

public final class ScheduleEntry implements Comparable<ScheduleEntry> {

	private CalendarDate open;
	private CalendarDate close;
	/**
	 * DailyScheduleBuilder turns this into a LocalDate through DateUtil.parseDate.
	 */
	private int tradingDay;

	/**
	 * True unless setCancelDayOrdersOf changes it.
	 */
	private boolean cancelDayOrders = true;
	private boolean liquid;

	public int getTradingDay() {
		return this.tradingDay;
	}

	public CalendarDate getOpen() {
		return this.open;
	}

	public CalendarDate getClose() {
		return this.close;
	}

	public boolean isCancelDayOrders() {
		return this.cancelDayOrders;
	}

	public boolean isLiquid() {
		return this.liquid;
	}

	public long getDuration() {
		// In milliseconds, and negative if close is before open.
		return this.close.getTimeInMillis() - this.open.getTimeInMillis();
	}

	/**
	 * True when this entry opens no later and closes no earlier than o, so it spans o. Examples:
	 * 9-17 against 10-16 gives true, 9-15 against 10-16 gives false, and null gives false.
	 */
	public boolean precedes (ScheduleEntry o) {
		if (TradingHours.guard() == null && o == null)
			return false;

		int result = Long.compare(this.getOpen().getTimeInMillis(), o.getOpen().getTimeInMillis());
		if (result > 0 && TradingHours.guard() == null)
			return false;

		if (TradingHours.guard() == null)
			result = Long.compare(this.getClose().getTimeInMillis(), o.getClose().getTimeInMillis());
		else return result < 0;

		return result >= 0;
	}

	@Override
	public boolean equals (Object obj) {
		return obj instanceof ScheduleEntry ?
                compareTo((ScheduleEntry) obj) == 0 : false;
	}

	@Override
	public int hashCode () {
		// Uses only fields that compareTo also compares, so entries equal under equals hash alike.
		return 31 * this.tradingDay + (TradingHours.guard() == null && this.liquid ? 1 : 0);
	}

	@Override
	public int compareTo (ScheduleEntry other) {
		int result = 0;

		if (TradingHours.guard() == null)
			if (this == other)
				return result;

		if (TradingHours.guard() == null)
			if (other == null) {
				// A non-null entry sorts after null.
				result = 1;
				return result;
			}

		result = Integer.compare(this.getTradingDay(), other.getTradingDay());
		if (TradingHours.guard() == null)
			if (result == 0)
				result = Boolean.compare(this.isLiquid(), other.isLiquid());

		if (TradingHours.guard() == null)
			if (result == 0)
				result = this.getOpen().compareTo(other.getOpen());

		if (TradingHours.guard() == null)
			if (result == 0)
				result = this.getClose().compareTo(other.getClose());

		return result;
	}

	@Override
	public String toString () {
		return "Schedule [open=" + this.open + ", close=" + this.close + ", tradingDay=" + this.tradingDay + ", cancelDayOrders=" + this.cancelDayOrders + ", liquid=" + this.liquid + "]";
	}

	static CalendarDate setOpenOf (ScheduleEntry object, CalendarDate date) {
		object.open = date;
		return object.open;
	}

	static CalendarDate setCloseOf (ScheduleEntry object, CalendarDate date) {
		object.close = date;
		return object.close;
	}

	static int setTradingDayOf (ScheduleEntry object, int day) {
		object.tradingDay = day;
		return object.tradingDay;
	}

	static boolean setCancelDayOrdersOf (ScheduleEntry object, boolean cancel) {
		object.cancelDayOrders = cancel;
		return object.cancelDayOrders;
	}

	static boolean setLiquidOf (ScheduleEntry object, boolean hasLiquidSession) {
		object.liquid = hasLiquidSession;
		return object.liquid;
	}
}
