package feature.date;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import javax.swing.SpinnerNumberModel;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;

/** Spinning one part of a time: the part steps by one, and a step over midnight keeps the date unless the field may change it. */
class TimePartSpinnerTest {

    private static CalendarDate at(int hour, int minute) {
        CalendarDate date = CalendarDate.create("UTC");
        date.clear();
        date.set(2024, Calendar.MARCH, 10, hour, minute, 0);
        date.getTimeInMillis();
        return date;
    }

    @Test
    void partStepsByOneWithinTheDay() {
        CalendarDate date = at(10, 30);
        DateTextField hours = new DateTextField(Calendar.HOUR_OF_DAY, false);
        hours.bindModel(date);
        SpinnerNumberModel model = hours.createModel(date);
        assertEquals(10, model.getValue());
        assertEquals(11, model.getNextValue());
        assertEquals(11, date.get(Calendar.HOUR_OF_DAY));
        assertEquals(10, model.getPreviousValue());
        assertEquals(30, date.get(Calendar.MINUTE));
        assertEquals("hour", hours.partName());
        assertEquals("minute", new DateTextField(Calendar.MINUTE, false).partName());
    }

    @Test
    void stepOverMidnightKeepsTheDateUnlessAllowed() {
        CalendarDate late = at(23, 15);
        SpinnerNumberModel fixed = new DateTextField(Calendar.HOUR_OF_DAY, false).createModel(late);
        assertEquals(0, fixed.getNextValue());
        assertEquals("20240310", late.dateStamp(), "the day is kept");
        assertEquals(0, late.get(Calendar.HOUR_OF_DAY));
        assertEquals(23, fixed.getPreviousValue());
        assertEquals("20240310", late.dateStamp());

        CalendarDate wrapping = at(23, 15);
        SpinnerNumberModel free = new DateTextField(Calendar.HOUR_OF_DAY, true).createModel(wrapping);
        assertEquals(0, free.getNextValue());
        assertEquals("20240311", wrapping.dateStamp(), "the next day");
    }
}
