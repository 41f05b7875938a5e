package belvalio;

import java.io.Serializable;
import java.util.TimeZone;

import jutils.CalendarDate;

import mivalia.DontObfuscate;

/**
 * A date and time as stored in settings: milliseconds and the time zone id.
 */
public class JtsCalendarWrapper implements Serializable, DontObfuscate {

  private static final long serialVersionUID = 1L;

  private long m_millis;

  private String m_timeZone;

  /** The stored date, or null when nothing is stored. */
  public static CalendarDate a(JtsCalendarWrapper wrapper) {
    if (wrapper == null) {
      return null;
    }
    CalendarDate date = wrapper.m_timeZone != null
        ? new CalendarDate(TimeZone.getTimeZone(wrapper.m_timeZone)) : new CalendarDate();
    date.setTimeInMillis(wrapper.m_millis);
    return date;
  }

  /** Stores the date in the wrapper, made when there is none; null for no date. */
  public static JtsCalendarWrapper a(JtsCalendarWrapper wrapper, CalendarDate date) {
    if (date == null) {
      return null;
    }
    JtsCalendarWrapper result = wrapper != null ? wrapper : new JtsCalendarWrapper();
    result.m_millis = date.getTimeInMillis();
    result.m_timeZone = date.getTimeZone().getID();
    return result;
  }
}
