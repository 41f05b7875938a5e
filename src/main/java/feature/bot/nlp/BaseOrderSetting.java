package feature.bot.nlp;

import solleza.data.TimeScale;

import java.util.Calendar;

import jutils.CalendarDate;

/**
 * The date and time parts a request names: the date and time as typed, a weekday or month, a date
 * relative to now with its count and direction, a last adjustment and a time zone. The
 * {@link DateRangeParser} turns them into one date.
 */
public class BaseOrderSetting {

    /** A date taken relative to now, moved by a number of its units. */
    public enum RelativeDate {
        TODAY(Calendar.DAY_OF_YEAR, TimeScale.DAY),
        MINUTE(Calendar.MINUTE, TimeScale.MINUTE),
        HOUR(Calendar.HOUR_OF_DAY, TimeScale.HOUR),
        DAY(Calendar.DAY_OF_YEAR, TimeScale.DAY),
        WEEK(Calendar.WEEK_OF_YEAR, TimeScale.WEEK),
        MONTH(Calendar.MONTH, TimeScale.MONTH),
        YEAR(Calendar.YEAR, TimeScale.YEAR);

        private final int calendarField;
        private final TimeScale timeUnit;

        RelativeDate(int calendarField, TimeScale timeUnit) {
            this.calendarField = calendarField;
            this.timeUnit = timeUnit;
        }

        public String key() {
            return name();
        }

        /** The unit the date moves by. */
        public TimeScale timeUnit() {
            return timeUnit;
        }

        /** Moves the date by offset units; a negative offset goes back. */
        public void adjustDate(CalendarDate date, int offset) {
            if (offset != 0) {
                date.add(calendarField, offset);
            }
        }
    }

    /** Whether a relative date lies before now ("3 days ago") or after it ("in 3 days"). */
    public enum OffsetDirection {
        PAST(-1),
        FUTURE(1);

        private final int sign;

        OffsetDirection(int sign) {
            this.sign = sign;
        }

        /** The count as an offset in this direction. */
        public int adjust(int count) {
            return sign * count;
        }
    }

    /** A last move of the date to the start or end of its week, month or year. */
    public enum DateAdjustment {
        START_OF_WEEK(Calendar.DAY_OF_WEEK, false),
        END_OF_WEEK(Calendar.DAY_OF_WEEK, true),
        START_OF_MONTH(Calendar.DAY_OF_MONTH, false),
        END_OF_MONTH(Calendar.DAY_OF_MONTH, true),
        START_OF_YEAR(Calendar.DAY_OF_YEAR, false),
        END_OF_YEAR(Calendar.DAY_OF_YEAR, true);

        private final int calendarField;
        private final boolean end;

        DateAdjustment(int calendarField, boolean end) {
            this.calendarField = calendarField;
            this.end = end;
        }

        public void adjustDate(CalendarDate date) {
            if (calendarField == Calendar.DAY_OF_WEEK) {
                int first = date.getFirstDayOfWeek();
                date.set(Calendar.DAY_OF_WEEK, end ? (first + 5) % 7 + 1 : first);
            } else {
                date.set(calendarField, end ? date.getActualMaximum(calendarField) : date.getActualMinimum(calendarField));
            }
        }
    }

    private String date;
    private String time;
    private String timeZone;
    private TimeData$DayOfWeek dayOfWeek;
    private TimeData$MonthOfYear month;
    private TimeData$FutureOrPast futureOrPast;
    private RelativeDate relativeDate;
    private OffsetDirection offsetDirection;
    private Integer count;
    private DateAdjustment dateAdjustment;

    /** The date as typed, e.g. "12/05/2024" or "5 Dec"; null when none. */
    public String getDate() {
        return date;
    }

    public BaseOrderSetting setDate(String date) {
        this.date = date;
        return this;
    }

    /** The time as typed, e.g. "3:30pm"; null when none. */
    public String getTime() {
        return time;
    }

    public BaseOrderSetting setTime(String time) {
        this.time = time;
        return this;
    }

    /** The time zone id the date is taken in; null for the default zone. */
    public String getTimeZone() {
        return timeZone;
    }

    public BaseOrderSetting setTimeZone(String timeZone) {
        this.timeZone = timeZone;
        return this;
    }

    public TimeData$DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public BaseOrderSetting setDayOfWeek(TimeData$DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
        return this;
    }

    public TimeData$MonthOfYear getMonth() {
        return month;
    }

    public BaseOrderSetting setMonth(TimeData$MonthOfYear month) {
        this.month = month;
        return this;
    }

    /** Which way a weekday or month without a year is taken from today. */
    public TimeData$FutureOrPast getFutureOrPast() {
        return futureOrPast;
    }

    public BaseOrderSetting setFutureOrPast(TimeData$FutureOrPast futureOrPast) {
        this.futureOrPast = futureOrPast;
        return this;
    }

    public RelativeDate getRelativeDate() {
        return relativeDate;
    }

    public BaseOrderSetting setRelativeDate(RelativeDate relativeDate) {
        this.relativeDate = relativeDate;
        return this;
    }

    public OffsetDirection getOffsetDirection() {
        return offsetDirection;
    }

    public BaseOrderSetting setOffsetDirection(OffsetDirection offsetDirection) {
        this.offsetDirection = offsetDirection;
        return this;
    }

    /** How many units of the relative date to move; null when not given (one unit). */
    public Integer getCount() {
        return count;
    }

    public BaseOrderSetting setCount(Integer count) {
        this.count = count;
        return this;
    }

    public DateAdjustment getDateAdjustment() {
        return dateAdjustment;
    }

    public BaseOrderSetting setDateAdjustment(DateAdjustment dateAdjustment) {
        this.dateAdjustment = dateAdjustment;
        return this;
    }
}
