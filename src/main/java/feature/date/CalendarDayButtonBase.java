package feature.date;

import jutils.CalendarDate;

/**
 * Updates one day cell of a calendar grid for the day it stands for.
 */
public abstract class CalendarDayButtonBase {
    private final CalendarDate date;
    private final DaysCalendarModel.Type type;

    protected CalendarDayButtonBase(CalendarDate date, DaysCalendarModel.Type type) {
        this.date = date;
        this.type = type;
    }

    public CalendarDate getDate() {
        return date;
    }

    public DaysCalendarModel.Type getType() {
        return type;
    }

    /**
     * Shows day in cell index: inPeriod when the day belongs to the period shown, today when it
     * is the current day, chosen when it is the selected date.
     */
    public abstract void updateButton(int index, boolean inPeriod, boolean today, boolean chosen, CalendarDate day);
}
