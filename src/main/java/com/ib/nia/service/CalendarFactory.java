package com.ib.nia.service;

import com.ib.jolt.ref.time.Expiry;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Makes the calendars the model's dates are counted in: the exchange zone of the expiries, set to
 * the current time.
 */
public final class CalendarFactory {

    /** A new calendar in the expiries' zone, at the current time. */
    public Calendar createCalendar() {
        final Calendar cal = new GregorianCalendar(Expiry.ESTZONE);
        cal.setTimeInMillis(System.currentTimeMillis());
        return cal;
    }
}
