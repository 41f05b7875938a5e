/*
 * Maps each month, keyed by a three-letter abbreviation, to its Calendar month constant and builds
 * dates from it. getCalendarDatePeriod gives a one-month range in the current year.
 * updateChartLength and createQuoteFetchDate instead resolve to the latest start of that month not
 * after now, which for a later month means last year.
 */
package feature.bot.nlp;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

import java.util.Calendar;

import feature.bot.CoilTypeResolver;
import feature.bot.statemachine.commands.ChartCommand;
import feature.calendars.shared.lib.CalendarDateRange;

import jutils.CalendarDate;

public enum TimeData$MonthOfYear implements CoilTypeResolver
{
        JANUARY("JAN", Calendar.JANUARY),
        FEBRUARY("FEB", Calendar.FEBRUARY),
        MARCH("MAR", Calendar.MARCH),
        APRIL("APR", Calendar.APRIL),
        MAY("MAY", Calendar.MAY),
        JUNE("JUN", Calendar.JUNE),
        JULY("JUL", Calendar.JULY),
        AUGUST("AUG", Calendar.AUGUST),
        SEPTEMBER("SEP", Calendar.SEPTEMBER),
        OCTOBER("OCT", Calendar.OCTOBER),
        NOVEMBER("NOV", Calendar.NOVEMBER),
        DECEMBER("DEC", Calendar.DECEMBER);

        private final String m_key;
        private final Integer m_calendarMonthOfYear;

        public String key()
        {
            return m_key;
        }

        public int calendarMonthOfYear()
        {
            return m_calendarMonthOfYear;
        }

        TimeData$MonthOfYear(String text, int calendarDay)
        {
            m_key = text;
            m_calendarMonthOfYear = calendarDay;
        }

        public CalendarDateRange getCalendarDatePeriod()
        {
            CalendarDate start;

            start = CalendarDate.now();
            // The day is set to 1 before the month, so a current date such as the 31st cannot
            // spill into the next month when a shorter month is set.
            start.set(Calendar.DAY_OF_MONTH, 1);
            // No year adjustment is made here, so a month later in the year gives a range in the
            // future.
            start.set(Calendar.MONTH, m_calendarMonthOfYear);
            CalendarDate.toMidnight(start);

            CalendarDate end = start.clone();
            // For DECEMBER, adding one month rolls the end over to January 1 of the next year.
            end.add(Calendar.MONTH, 1);
            CalendarDate.toMidnight(end);

            return CalendarDateRange.fromCalendarsInclusive(start, end);
        }

        void updateChartLength(ChartCommand chartCommand)
        {
            CalendarDate performanceStart = CalendarDate.now();
            performanceStart.set(Calendar.DAY_OF_MONTH, 1);
            performanceStart.set(Calendar.MONTH, m_calendarMonthOfYear);

            // For example, in March, OCTOBER would land in October of this year, which is after
            // now, so it moves back to October of last year. The current month stays in this year.
            if (performanceStart.after(CalendarDate.now()))
                performanceStart.add(Calendar.YEAR, -1);

            // Midnight is applied after the year check, so the comparison above uses the time
            // taken from now().
            CalendarDate.toMidnight(performanceStart); //these are the times we care about, midnight on both ends
            chartCommand.setStartDate(performanceStart);
            CalendarDate performanceEnd = performanceStart.clone();
            performanceEnd.add(Calendar.MONTH, 1);
            CalendarDate.toMidnight(performanceEnd);
            chartCommand.setEndDate(performanceEnd);
            // The chart covers exactly one month, from midnight on the 1st to midnight on the 1st
            // of the next month.
            chartCommand.setTimePeriod(TimePeriod.of(1, TimeScale.MONTH));
        }

        /**
         * Uses the same month and year resolution as updateChartLength but returns only the start
         * date.
         */
        CalendarDate createQuoteFetchDate()
        {
            CalendarDate performanceStart = CalendarDate.now();
            performanceStart.set(Calendar.DAY_OF_MONTH, 1);
            performanceStart.set(Calendar.MONTH, m_calendarMonthOfYear);

            if (performanceStart.after(CalendarDate.now()))
                performanceStart.add(Calendar.YEAR, -1);

            CalendarDate.toMidnight(performanceStart); // just start quoting from midnight
            return performanceStart;
        }
    }
