package com.ib.nia.service;

import java.util.GregorianCalendar;

/**
 * The trading calendar of the model service: what day the model is on.
 */
public interface CalendarService {

   /** The current day of the model. */
   GregorianCalendar getToday();

   /** The calendar positioned at the model's current time. */
   GregorianCalendar getCalendar();
}
