package feature.date;

import java.util.Calendar;

import jutils.CalendarDate;

/**
 * Lays the days of a month (or week) out on a calendar panel's day buttons. The grid starts on
 * the Sunday on or before the first day of the period; each cell is told whether its day lies in
 * the period, is today, or is the chosen date.
 */
public class DaysCalendarModel {

    /** The span a calendar grid shows. */
    public enum Type {
        WEEK(7),
        MONTH(42);

        private final int days;

        Type(int days) {
            this.days = days;
        }

        /** The number of day cells the span fills: 7 for a week, 6 weeks of 7 for a month. */
        public int numberOfDays() {
            return days;
        }
    }

    private final CalendarPanel panel;
    private final CalendarDate date;
    private final Type type;

    public DaysCalendarModel(CalendarPanel panel, CalendarDate date, Type type) {
        this.panel = panel;
        this.date = date;
        this.type = type;
    }

    public CalendarPanel getPanel() {
        return panel;
    }

    public CalendarDate getDate() {
        return date;
    }

    public Type getType() {
        return type;
    }

    /** The first day shown: the Sunday on or before the start of the period. */
    public CalendarDate getFirstDay() {
        CalendarDate first = date.copy();
        if (type == Type.MONTH) {
            first.set(Calendar.DAY_OF_MONTH, 1);
        }
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        first.add(Calendar.DAY_OF_MONTH, -offset);
        return first;
    }

    /** True for days of the period being shown. */
    protected boolean isInPeriod(CalendarDate day) {
        if (type == Type.WEEK) {
            return true;
        }
        return day.get(Calendar.MONTH) == date.get(Calendar.MONTH) && day.get(Calendar.YEAR) == date.get(Calendar.YEAR);
    }

    /** True for the day that is marked as the chosen one. */
    protected boolean isChosen(CalendarDate day) {
        return sameDay(day, date);
    }

    protected static boolean sameDay(CalendarDate a, CalendarDate b) {
        return a != null && b != null
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The cell updater for one day. */
    protected CalendarDayButtonBase createButton(CalendarDate day) {
        return new CalendarDayButton(panel, day, type);
    }

    /** Refreshes every day button of the panel from this model. */
    public void update() {
        CalendarDate day = getFirstDay();
        CalendarDate today = CalendarDate.today();
        int cells = Math.min(type.numberOfDays(), CalendarPanel.getDayButtons(panel).length);
        for (int i = 0; i < cells; i++) {
            createButton(day).updateButton(i, isInPeriod(day), sameDay(day, today), isChosen(day), day);
            day = day.copy();
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
