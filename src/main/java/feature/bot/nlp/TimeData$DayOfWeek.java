/*
 * Maps the seven weekdays to Calendar day constants and moves a date onto that weekday, earlier or
 * later than the present. adjustDate keeps the date's week, then shifts it by one week when it
 * lands on the wrong side of a reference time. createWeekDayStart applies this in the PAST
 * direction to the current date.
 */
package feature.bot.nlp;

import java.util.Calendar;

import feature.bot.CoilTypeResolver;

import jutils.CalendarDate;

public enum TimeData$DayOfWeek implements CoilTypeResolver
{
        MONDAY("MONDAY", Calendar.MONDAY),
        TUESDAY("TUESDAY", Calendar.TUESDAY),
        WEDNESDAY("WEDNESDAY", Calendar.WEDNESDAY),
        THURSDAY("THURSDAY", Calendar.THURSDAY),
        FRIDAY("FRIDAY", Calendar.FRIDAY),
        SATURDAY("SATURDAY", Calendar.SATURDAY),
        SUNDAY("SUNDAY", Calendar.SUNDAY)
        ;

        private final String m_key;
        private final Integer m_calendarWeekDay;

        public String key()
        {
            return m_key;
        }

        TimeData$DayOfWeek(String key, int weekDayOffset)
        {
            m_key = key;
            m_calendarWeekDay = weekDayOffset;
        }

        /**
         * Mutates date in place. The day of week is set inside the date's current week before any
         * direction is applied.
         */
        protected void adjustDate(CalendarDate date, TimeData$FutureOrPast past)
        {
            date.set(Calendar.DAY_OF_WEEK, m_calendarWeekDay);

            CalendarDate now = new CalendarDate();

            // For PAST, the reference is passed through toMidnight. For any other direction, the
            // reference copies date's time of day, so the comparison is by calendar day alone.
            if(past == TimeData$FutureOrPast.PAST) CalendarDate.toMidnight(now);
            else {
                now.set(Calendar.HOUR_OF_DAY, date.get(Calendar.HOUR_OF_DAY));
                now.set(Calendar.MINUTE, date.get(Calendar.MINUTE));
                now.set(Calendar.SECOND, date.get(Calendar.SECOND));
                now.set(Calendar.MILLISECOND, date.get(Calendar.MILLISECOND));
            }

            // no direction given is treated like PAST
            if ((past == null || past == TimeData$FutureOrPast.PAST) && date.after(now))
            {
                // For example, asking for FRIDAY on a Wednesday lands on this week's Friday, which
                // is after the reference, so it moves back to last Friday.
                date.add(Calendar.WEEK_OF_YEAR, -1);
            }
            else if (past == TimeData$FutureOrPast.FUTURE && !date.after(now))
            {
                // For FUTURE, a date on today or earlier moves ahead a week, so asking for today's
                // weekday gives next week's date.
                date.add(Calendar.WEEK_OF_YEAR, 1);
            }
        }

        /**
         * The time of day is not reset here, so the result keeps the current time unless
         * adjustDate's shifts change it.
         */
        public CalendarDate createWeekDayStart()
        {
            CalendarDate d = new CalendarDate();
            adjustDate(d, TimeData$FutureOrPast.PAST);
            return d;
        }
    }
