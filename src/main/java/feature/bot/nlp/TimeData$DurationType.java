/*
 * Names the units a duration can be given in, each paired with a java.util.Calendar field and a
 * chart time scale. updateHowTo uses both: the Calendar field moves the start date back from now,
 * and the scale sets the chart's time period to the same span.
 */
package feature.bot.nlp;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

import java.util.Calendar;

import feature.bot.CoilTypeResolver;
import feature.bot.statemachine.commands.ChartCommand;

import jutils.CalendarDate;

public enum TimeData$DurationType implements CoilTypeResolver
{
        MINUTE("MINUTE", Calendar.MINUTE, TimeScale.MINUTE),
        HOUR("HOUR", Calendar.HOUR_OF_DAY, TimeScale.HOUR),
        DAY("DAY", Calendar.DAY_OF_YEAR, TimeScale.DAY),
        WEEK("WEEK", Calendar.WEEK_OF_YEAR, TimeScale.WEEK),
        MONTH("MONTH", Calendar.MONTH, TimeScale.MONTH),
        YEAR("YEAR", Calendar.YEAR, TimeScale.YEAR);

        private final String m_key;
        /**
         * The java.util.Calendar field that updateHowTo passes to CalendarDate.add.
         */
        private final int m_calendarField;
        private final TimeScale m_scale;

        public String key()
        {
            return m_key;
        }

        public TimeScale scale()
        {
            return m_scale;
        }

        TimeData$DurationType(String key, int calendarField, TimeScale scale)
        {
            m_key = key;
            m_calendarField = calendarField;
            m_scale = scale;
        }

        /**
         * Makes the chart cover the last amount units up to now, with the period set to that span.
         * An amount below one counts as one unit.
         */
        public void updateHowTo(ChartCommand command, int amount)
        {
            // For MONTH with an amount of 0, count is 1, so the start is one month before now and
            // the period is 1 MONTH.
            int count = Math.max(1, amount);
            CalendarDate end = CalendarDate.now();
            CalendarDate start = end.clone();
            start.add(m_calendarField, -count);
            command.setStartDate(start);
            command.setEndDate(end);
            command.setTimePeriod(TimePeriod.of(count, m_scale));
        }
    }
