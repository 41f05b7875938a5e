package jutils;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Spans of time kept sorted and without overlaps: an added span is merged with those it touches.
 */
public class IntervalSet implements Iterable<Interval> {
  private final TreeSet<Interval> spans = new TreeSet<>();

  /** Adds the span, merging it with the spans it overlaps or touches. */
  public void add(Interval span) {
    long start = span.getStart();
    long end = span.getEnd();
    for (Iterator<Interval> it = spans.iterator(); it.hasNext(); ) {
      Interval s = it.next();
      if (s.getEnd() >= start && s.getStart() <= end) {
        start = Math.min(start, s.getStart());
        end = Math.max(end, s.getEnd());
        it.remove();
      }
    }
    spans.add(new Interval(start, end));
  }

  /** The parts of the spans inside the range. */
  public IntervalSet intersection(Interval range) {
    IntervalSet out = new IntervalSet();
    for (Interval s : spans) {
      long start = Math.max(s.getStart(), range.getStart());
      long end = Math.min(s.getEnd(), range.getEnd());
      if (start < end) {
        out.spans.add(new Interval(start, end));
      }
    }
    return out;
  }

  /** The start of the first span, or Long.MAX_VALUE when there is none. */
  public long getStart() {
    return spans.isEmpty() ? Long.MAX_VALUE : spans.first().getStart();
  }

  public boolean isEmpty() {
    return spans.isEmpty();
  }

  @Override
  public Iterator<Interval> iterator() {
    return spans.iterator();
  }

  public Iterator<Interval> descendingIterator() {
    return spans.descendingIterator();
  }
}
