/*
 * Keeps long values in ascending order, with synchronized lookups for the nearest value at or
 * below, or at or above, a given one, and bulk removal below or above a limit. Only the methods
 * declared here hold the set's lock; inherited TreeSet methods such as add and iterator do not.
 */
package solleza.data;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import jutils.CalendarDate;

public class LongSet
  extends TreeSet<Long>
{
  public synchronized Long floor(long value)
  {
    if (!isEmpty())
    {
      // headSet excludes its bound, so value + 1 makes value itself eligible: in {10, 20, 30},
      // floor(25) and floor(20) both give 20, and floor(5) gives null. For Long.MAX_VALUE the sum
      // wraps to Long.MIN_VALUE, giving null.
      SortedSet head = headSet(Long.valueOf(value + 1L));
      return head.isEmpty() ? null : (Long)head.last();
    }
    return null;
  }
  
  public synchronized boolean addValue(long value)
  {
    return super.add(value);
  }
  
  public synchronized Long ceiling(long value)
  {
    if (!isEmpty())
    {
      // tailSet includes its bound, so in {10, 20, 30} ceiling(20) is 20 and ceiling(25) is 30.
      SortedSet tail = tailSet(Long.valueOf(value));
      return tail.isEmpty() ? null : (Long)tail.first();
    }
    return null;
  }
  
  public synchronized int removeBelow(long limit)
  {
    // Removes values at or below limit and stops at the first larger one, which ascending order
    // allows; limit 20 on {10, 20, 30} removes two values.
    int removed = 0;
    Iterator iterator = iterator();
    while (iterator.hasNext())
    {
      Long value = (Long)iterator.next();
      if (value.longValue() <= limit)
      {
        iterator.remove();
        removed++;
      }
      else
      {
        return removed;
      }
    }
    return removed;
  }
  
  // Removes every value greater than the limit.
  public synchronized int removeUpTo(long limit)
  {
    // Scans the whole set and counts removals; limit 15 on {10, 20, 30} removes 20 and 30 and
    // returns 2.
    int removed = 0;
    Iterator iterator = iterator();
    while (iterator.hasNext())
    {
      Long value = (Long)iterator.next();
      if (value.longValue() > limit)
      {
        iterator.remove();
        removed++;
      }
    }
    return removed;
  }
  
  @Override
  public synchronized void clear()
  {
    super.clear();
  }
  
  @Override
  public synchronized String toString()
  {
    StringBuilder builder = new StringBuilder();
    // More than three values print as first ... last; an empty set prints [].
    if (size() > 3)
    {
      builder.append(CalendarDate.format(first().longValue()));
      builder.append(" ... ");
      builder.append(CalendarDate.format(last().longValue()));
    }
    else
    {
      for (Long value : this) {
          if (builder.length() > 0) {
              builder.append(", ");
          }
          builder.append(CalendarDate.format(value.longValue()));
      }
    }
    return "[" + builder.toString() + "]";
  }
  
  @Override
  public synchronized Long first()
  {
    return super.first();
  }
  
  @Override
  public synchronized Long last()
  {
    return super.last();
  }
}
