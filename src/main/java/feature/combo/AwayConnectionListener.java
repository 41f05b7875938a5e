package feature.combo;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date helpers of the trading schedule code.
 */
final class AwayConnectionListener {

  private AwayConnectionListener() {
  }

  /** A calendar at midnight starting the date, in the zone (the default zone for null). */
  static Calendar calendarOf(LocalDate date, TimeZone zone) {
    Calendar c = new GregorianCalendar(zone == null ? TimeZone.getDefault() : zone);
    c.clear();
    c.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth(), 0, 0, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c;
  }
}
