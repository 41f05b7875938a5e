package feature.bot.statemachine.commands;

import solleza.settings.TimePeriod;

import jutils.CalendarDate;

/**
 * A request to chart a contract: the span the user asked for, from its start to its end date, and
 * the bar size the chart uses. The parsers fill it from the words of the query.
 */
public class ChartCommand {
    private CalendarDate startDate;
    private CalendarDate endDate;
    private TimePeriod timePeriod = TimePeriod.AUTOMATIC;

    public CalendarDate getStartDate() {
        return startDate;
    }

    public void setStartDate(CalendarDate startDate) {
        this.startDate = startDate;
    }

    public CalendarDate getEndDate() {
        return endDate;
    }

    public void setEndDate(CalendarDate endDate) {
        this.endDate = endDate;
    }

    public TimePeriod getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(TimePeriod timePeriod) {
        this.timePeriod = timePeriod;
    }

    /** Whether a span with both ends was given. */
    public boolean hasRange() {
        return startDate != null && endDate != null;
    }
}
