/*
 * Builds per-day records of open-to-close intervals from a schedule and merges such records. The
 * days are kept in a map sorted by date. addEvents sorts a schedule's events by time and pairs
 * each open with the close that follows it. Each pair becomes an interval in the bucket for the
 * open's date, which dayFor finds or creates. merge and mergeWith combine two histories into a
 * clone of the first, rebuilding each incoming day as a fresh bucket in the first history's zone.
 */
package feature.combo;

import solleza.DateUtils;
import solleza.xml.Close;
import solleza.xml.Event;
import solleza.xml.Events;
import solleza.xml.Open;
import solleza.xml.ResultSetSchedule;

import java.time.LocalDate;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import jutils.CalendarDate;
import jutils.DateConversion;
import jutils.pattern.Prototype;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jfree.util.Log;

public class BookHistory implements Prototype {
  private static final Logger log = LogManager.getLogger(BookHistory.class);

  /**
   * Sorted by date, so firstEntry and lastEntry give the earliest and latest day; clone replaces
   * this with a copy.
   */
  private ConcurrentSkipListMap<LocalDate, DayBucket> dayMap = new ConcurrentSkipListMap<>();

  private final boolean consolidated;

  public boolean isConsolidated() {
    return consolidated;
  }

  /**
   * Sums the interval counts of every day bucket; 0 when there are no days.
   */
  public int totalCount() {
    return dayMap.values().stream().collect(Collectors.summingInt(DayBucket::count));
  }

  private final TimeZone zone;

  private CalendarDate start;

  private CalendarDate end;

  public TimeZone getZone() {
    return zone;
  }

  public CalendarDate getStart() {
    return start;
  }

  public CalendarDate getEnd() {
    return end;
  }

  public void setStart(CalendarDate x) {
    start = x;
  }

  public void setEnd(CalendarDate x) {
    end = x;
  }

  public BookHistory(TimeZone z, boolean cons) {
    zone = z;
    consolidated = cons;
  }

  /**
   * Returns the stored bucket for the date, or creates and stores an empty one; the zone argument
   * matters only when a bucket is created.
   */
  public DayBucket dayFor(LocalDate date, TimeZone zone) {
    return dayMap.computeIfAbsent(date, d -> newDay(date, zone, d));
  }

  public void addEvents(ResultSetSchedule r) {
    Events events = r.getEvents();
    // Sorting by time is what lets pairEvent match each open with the close that comes after it.
    Collections.sort(events, Event::compareByTime);
    Open openEvent = null;
    // The open still waiting for a close is carried from one event to the next; one still waiting
    // after the last event is dropped.
    for (Event event : events) {
      openEvent = pairEvent(openEvent, event);
    }
  }

  public void forEachDay(BiConsumer<LocalDate, DayBucket> consumer) {
    dayMap.forEach(consumer);
  }

  /**
   * The start comes from this history through the clone; the end becomes the later of the two
   * ends.
   */
  private BookHistory mergeWith(BookHistory d) {
    BookHistory newDayMap = clone();
    d.forEachDay((date, h1) -> mergeDay(newDayMap, date, h1));
    newDayMap.setEnd(getEnd().compareTo(d.getEnd()) >= 0 ? getEnd() : d.getEnd());
    return newDayMap;
  }

  @Override
  public BookHistory clone() {
    BookHistory n = null;
    try {
      n = (BookHistory) super.clone();
      // super.clone would share the map, so the map is copied; the day buckets inside it stay
      // shared with the original.
      n.dayMap = n.dayMap.clone();
    } catch (CloneNotSupportedException e) {
      log.catching(e);
    }
    return n;
  }

  /**
   * Returns the open still waiting for its close. Example: Open 09:00, Open 10:00, Close 17:00
   * warns once and records 10:00 to 17:00 on the second open's date. A close with no waiting open
   * only warns, and events of other kinds leave the waiting open unchanged.
   */
  private Open pairEvent(Open c, Event event) {
    if (event instanceof Open) {
      if (c != null) {
        Log.warn("Open without close");
      }
      c = (Open)event;
    } else if (event instanceof Close) {
      Close end = (Close) event;
      if (c == null) {
        Log.warn("Close without open");
      } else {
        dayFor(DateConversion.dateOf(c.getDate()), zone)
            .addInterval(DateUtils.toCalendarDate(c.getTime()), DateUtils.toCalendarDate(end.getTime()));
      }
      // Every close clears the waiting open, whether it was matched or not.
      c = null;
    }
    return c;
  }

  /**
   * A null argument yields the other history as is; both null gives null.
   */
  public static BookHistory merge(BookHistory dm1, BookHistory dm2) {
    return dm1 == null ? dm2 : dm2 == null ? dm1 : dm1.mergeWith(dm2);
  }

  /**
   * Null when there are no days.
   */
  public DayBucket lastDay() {
    if (!isEmpty()) {
      return dayMap.lastEntry().getValue();
    } else {
      return null;
    }
  }

  public DayBucket firstDay() {
    if (!isEmpty()) {
      return dayMap.firstEntry().getValue();
    } else {
      return null;
    }
  }

  public boolean isEmpty() {
    return dayMap.isEmpty();
  }

  /**
   * A new bucket is built instead of adding to the existing one, because after clone the existing
   * bucket is still held by the original history. The existing intervals are copied in first, then
   * the source day's intervals after conversion to this history's zone.
   */
  private void mergeDay(BookHistory newDayMap, LocalDate date, DayBucket h1) {
    DayBucket day = new DayBucket(date, zone);
    DayBucket existing = newDayMap.dayMap.get(date);
    if (existing != null) {
      DayBucket.bucketOf(day).mergeFrom(DayBucket.bucketOf(existing));
    }
    newDayMap.dayMap.put(date, day);
    DayBucket sourceDay = h1.withZone(zone);
    DayBucket.bucketOf(day).mergeFrom(DayBucket.bucketOf(sourceDay));
  }

  private static DayBucket newDay(LocalDate date, TimeZone zone, LocalDate day) {
    return new DayBucket(date, zone);
  }

}
