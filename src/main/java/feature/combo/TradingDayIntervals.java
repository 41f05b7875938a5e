package feature.combo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import jutils.CalendarDate;

/**
 * The trading intervals of one day, kept sorted by start. The day is given by its calendar, whose
 * time zone is the exchange's.
 */
public class TradingDayIntervals {

  private final Calendar calendar;
  private final List<BaseParser> entries = new ArrayList<>();

  public TradingDayIntervals(Calendar calendar) {
    this.calendar = calendar;
  }

  public Calendar getCalendar() {
    return calendar;
  }

  /** Adds the interval in start order; an interval already held is not added again. */
  public synchronized void addEntry(BaseParser entry) {
    if (entry == null || entries.contains(entry)) {
      return;
    }
    int i = 0;
    while (i < entries.size() && entries.get(i).compareTo(entry) <= 0) {
      i++;
    }
    entries.add(i, entry);
  }

  /** Adds every interval of the other day in start order; intervals already held stay single. */
  public void mergeFrom(TradingDayIntervals other) {
    if (other != null && other != this) {
      other.forEach(this::addEntry);
    }
  }

  public synchronized int count() {
    return entries.size();
  }

  public synchronized boolean hasNoEntries() {
    return entries.isEmpty();
  }

  /** Hands each interval, in start order, to the consumer. */
  public void forEach(Consumer<BaseParser> consumer) {
    List<BaseParser> copy;
    synchronized (this) {
      copy = new ArrayList<>(entries);
    }
    copy.forEach(consumer);
  }

  /** Start of the first interval; null for a day without intervals. */
  public synchronized CalendarDate getStart() {
    return entries.isEmpty() ? null : entries.get(0).getStart();
  }

  /** The latest end of the intervals; null for a day without intervals. */
  public synchronized CalendarDate getEnd() {
    CalendarDate latest = null;
    for (BaseParser e : entries) {
      CalendarDate end = e.getEnd();
      if (end != null && (latest == null || end.getTimeInMillis() > latest.getTimeInMillis())) {
        latest = end;
      }
    }
    return latest;
  }
}
