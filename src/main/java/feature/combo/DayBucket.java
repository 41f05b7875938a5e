/*
 * Holds the trading intervals recorded for one date in one time zone. It wraps a
 * TradingDayIntervals that is either built from the date and zone or supplied whole. Each interval
 * is stored as an entry carrying the bucket's zone. withZone gives a copy for another zone, and
 * bucketOf exposes the wrapped intervals for merging.
 */
package feature.combo;

import java.time.LocalDate;
import java.util.Objects;
import java.util.TimeZone;
import java.util.function.Consumer;

import jutils.CalendarDate;
import jutils.DateConversion;

public class DayBucket {

  private final TradingDayIntervals bucket;

  public int count() {
    return bucket.count();
  }

  private final LocalDate date;
  private final TimeZone zone;
  
  public LocalDate getDate() {
    return date;
  }
  
  /**
   * The zone and date are read from the supplied intervals' calendar.
   */
  public DayBucket(TradingDayIntervals h) {
    zone = h.getCalendar().getTimeZone();
    this.bucket = h;
    date = DateConversion.toLocalDate(h.getCalendar());
  }

  public DayBucket(LocalDate date, TimeZone zone) {
    this.zone = zone;
    this.bucket = new TradingDayIntervals(AwayConnectionListener.calendarOf(date, zone));
    this.date = date;
  }

  public void addInterval(CalendarDate start, CalendarDate end) {
    bucket.addEntry(new BaseParser(zone, start, end));
  }

  public void forEachEntry(Consumer<BaseParser> consumer) {
    bucket.forEach(consumer); 
  }

  public CalendarDate getStart() {
    // Null when the bucket has no intervals; the same holds for getEnd.
    return !bucket.hasNoEntries() ? bucket.getStart() : null;
  }

  public CalendarDate getEnd() {
    return !bucket.hasNoEntries() ? bucket.getEnd() : null;
  }

  public DayBucket withZone(TimeZone zone) {
    // Returns this same object, not a copy, when the zone is equal. Otherwise each interval's
    // start and end are added again under the new zone, keeping the date.
    if (Objects.equals(zone, this.zone)) {
      return this;
    }
    DayBucket r = new DayBucket(date, zone);
    bucket.forEach(k -> copyInto(r, k));
    return r;
  }

  private static void copyInto(DayBucket r, BaseParser k) {
    r.addInterval(k.getStart(), k.getEnd());
  }

  static TradingDayIntervals bucketOf(DayBucket r) {
    return r.bucket;
  }
}
