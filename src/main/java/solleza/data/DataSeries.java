/*
 * Holds an ordered list of named series entries and answers chart-style queries by entry index and
 * item index, passing most reads and writes on to the BaseSeries stored at that index. Lookups go
 * through seriesAt, which turns an index past the end, or an empty slot, into BaseSeries.EMPTY, so
 * callers get a placeholder series instead of null. The range methods fold the bounds of every
 * series into one PriceRange. The loaded state and the indicator core come from the host given at
 * construction, and refreshAndNotify and notifyChanged push changes to Observable listeners.
 */
package solleza.data;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.logging.Level;

import com.ib.support.indicator.IndicatorCore;
import com.ib.support.indicator.IndicatorHost;
import com.ib.support.indicator.PriceRange;
import jutils.BooleanConstant;
import jutils.LogSink;
import jutils.LogUtils;
import jutils.Quantity;
import jutils.StringUtils;

public final class DataSeries
  extends Observable
  implements LogSink, Iterable<DataSeriesInfo>, IndicatorHost
{
  private int capacity;
  /**
   * Host that isLoaded and getState delegate to; the constructor stores it without a null check,
   * so it has to be non-null before either of those is called.
   */
  private final IndicatorHost source;
  private final EventList items;
  
  public int getCapacity()
  {
    return this.capacity;
  }
  
  public DataSeries(int capacity, IndicatorHost source)
  {
    this.items = new EventList();
    this.capacity = capacity;
    this.source = source;
  }
  
  /**
   * Builds a new list on each call, holding the series of every entry in iteration order; adding
   * to or removing from the returned list leaves this collection unchanged.
   */
  public List<BaseSeries> values()
  {
    ArrayList list = new ArrayList();
    for (DataSeriesInfo info : this.items) {
      list.add(info.getSeries());
    }
    return list;
  }
  
  public void clear()
  {
    this.items.clear();
  }
  
  public String nameAt(int index)
  {
    // An index at or past size() and an empty slot both give null; labelAt and categoryAt follow
    // the same rule.
    if (index < this.items.size()) {
      DataSeriesInfo info = this.items.getEvent(index);
      return info == null ? null : info.getDisplayName();
    }
    return null;
  }
  
  public String labelAt(int index)
  {
    if (index < this.items.size())
    {
      DataSeriesInfo info = this.items.getEvent(index);
      return info == null ? null : info.getSeries().label();
    }
    return null;
  }
  
  public String categoryAt(int index)
  {
    if (index < this.items.size())
    {
      DataSeriesInfo info = this.items.getEvent(index);
      return info == null ? null : info.getRenderedName();
    }
    return null;
  }
  
  public BaseSeries seriesByName(String name)
  {
    // Scans entries in index order, skips empty slots, and returns the series of the first entry
    // whose display name equals name; with no match it returns BaseSeries.EMPTY rather than null.
    int i = 0;
    while (i < this.items.size())
    {
      DataSeriesInfo info = this.items.getEvent(i);
      if (info != null && info.getDisplayName().equals(name)) {
        return info.getSeries();
      }
      i++;
    }
    return BaseSeries.EMPTY;
  }
  
  public BaseSeries seriesAt(int index)
  {
    // Central lookup for most methods below: an index at or past size(), or a slot holding null,
    // yields BaseSeries.EMPTY, so chained calls land on that placeholder instead of failing on
    // null.
    if (index < this.items.size())
    {
      DataSeriesInfo info = this.items.getEvent(index);
      return info == null ? BaseSeries.EMPTY : info.getSeries();
    }
    return BaseSeries.EMPTY;
  }
  
  public DataSeriesInfo entryAt(int index)
  {
    // Unlike the other lookups, this one also rejects negative indexes and returns null for them.
    if (index < 0) {
      return null;
    }
    return index < this.items.size() ? this.items.getEvent(index) : null;
  }
  
  public int add(String name, BaseSeries series)
  {
    return addEntry(new DataSeriesInfo(name, series));
  }
  
  public int addEntry(DataSeriesInfo info)
  {
    // Appends at the end, so the returned index is size() - 1 after the add, for example 2 when
    // two entries were already present; add goes through here too.
    this.items.add(info);
    return this.items.size() - 1;
  }
  
  public void removeByName(String name)
  {
    this.items.removeByName(name);
  }
  
  public PriceRange getRange()
  {
    // Rounds both ends of each series' getBounds to whole numbers, skips series whose bounds are
    // null, and keeps the smallest min and the largest max. Bounds [1.4, 2.6] and [0.2, 2.0] round
    // to 1..3 and 0..2, giving 0..3. If no series had bounds, the sentinels stay untouched and
    // null is returned.
    long min = Long.MAX_VALUE;
    long max = Long.MIN_VALUE;
    for (int i = 0; i < size(); i++)
    {
      PriceRange bounds = seriesAt(i).getBounds();
      if (bounds != null)
      {
        min = Math.min(min, Math.round(bounds.getMin()));
        max = Math.max(max, Math.round(bounds.getMax()));
      }
    }
    return (min == Long.MAX_VALUE) || (max == Long.MIN_VALUE) ? null : new PriceRange(min, max);
  }
  
  // Uses the range of the active series when there is one, otherwise the range of all series.
  public PriceRange getRangeFor(boolean flag)
  {
    // Uses extent() rather than getBounds, rounds the ends the same way, and tracks active series
    // in a separate pair of sentinels. With an inactive series at 0..10 and an active one at 4..6
    // the result is 4..6. With no active extent it falls back to 0..10, and it returns null when
    // no series has an extent.
    long min = Long.MAX_VALUE;
    long max = Long.MIN_VALUE;
    long activeMin = Long.MAX_VALUE;
    long activeMax = Long.MIN_VALUE;
    for (int i = 0; i < size(); i++)
    {
      BaseSeries series = seriesAt(i);
      PriceRange range = series.extent();
      if (range == null) {
        continue;
      }
      long value = Math.round(range.getMin());
      if (value < min) {
        min = value;
      }
      if ((series.isActive()) && 
        (value < activeMin)) {
        activeMin = value;
      }
      value = Math.round(range.getMax());
      if (value > max) {
        max = value;
      }
      if ((series.isActive()) && 
        (value > activeMax)) {
        activeMax = value;
      }
    }
    // Both active sentinels move together, so this holds once any active series has an extent.
    if ((activeMin < Long.MAX_VALUE) && (activeMax > Long.MIN_VALUE)) {
      return new PriceRange(activeMin, activeMax);
    }
    return (min == Long.MAX_VALUE) || (max == Long.MIN_VALUE) ? null : new PriceRange(min, max);
  }
  
  public double getMax(boolean flag)
  {
    PriceRange range = getRangeFor(flag);
    // With no range this returns a very large negative value, so it compares below any real
    // maximum; getMin returns a very large positive value instead, and the Overall variants do the
    // same over getRange.
    return range == null ? (-9.223372036854776E18D) : range.getMax();
  }
  
  public double getMin(boolean flag)
  {
    PriceRange range = getRangeFor(flag);
    return range == null ? 9.223372036854776E18D : range.getMin();
  }
  
  public double getOverallMax()
  {
    PriceRange range = getRange();
    return range == null ? (-9.223372036854776E18D) : range.getMax();
  }
  
  public double getOverallMin()
  {
    PriceRange range = getRange();
    return range == null ? 9.223372036854776E18D : range.getMin();
  }
  
  public double getDoubleValue(int seriesIndex, int itemIndex)
  {
    return getNumber(seriesIndex, itemIndex).doubleValue();
  }
  
  public Number getNumber(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).numberAt(itemIndex);
  }
  
  public Date getDate(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).dateAt(itemIndex);
  }
  
  public double getValue(int seriesIndex, int itemIndex)
  {
    // Resolves through getAverageValue and getBoxedAverage to the series' byteAt value, widened to
    // double.
    return getAverageValue(seriesIndex, itemIndex);
  }
  
  public Number getBoxedValue(int seriesIndex, int itemIndex)
  {
    return new Double(getValue(seriesIndex, itemIndex));
  }
  
  public double getFloatValue(int seriesIndex, int itemIndex)
  {
    // Goes through getLongValue to the series' floatAt; getShortValue reaches longAt through
    // getByteValue.
    return getLongValue(seriesIndex, itemIndex).doubleValue();
  }
  
  public Number getLongValue(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).floatAt(itemIndex);
  }
  
  public double getShortValue(int seriesIndex, int itemIndex)
  {
    return getByteValue(seriesIndex, itemIndex).doubleValue();
  }
  
  public Number getByteValue(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).longAt(itemIndex);
  }
  
  public double getIntValue(int seriesIndex, int itemIndex)
  {
    return getIntegerValue(seriesIndex, itemIndex).doubleValue();
  }
  
  public Number getIntegerValue(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).integerAt(itemIndex);
  }
  
  public double getAverageValue(int seriesIndex, int itemIndex)
  {
    return getBoxedAverage(seriesIndex, itemIndex).doubleValue();
  }
  
  public Number getBoxedAverage(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).byteAt(itemIndex);
  }
  
  public Quantity getTimeValue(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).quantityAt(itemIndex);
  }
  
  public Number getBoxedTime(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).secondAt(itemIndex);
  }
  
  public Number getBoxedSecond(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).boxedAt(itemIndex);
  }
  
  public boolean getFlag(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).flagAt(itemIndex);
  }
  
  public Number getBoxedFlag(int seriesIndex, int itemIndex)
  {
    // Always boxes 0.0, because getDefaultValue ignores both indexes.
    return new Double(getDefaultValue(seriesIndex, itemIndex));
  }
  
  public double getDefaultValue(int seriesIndex, int itemIndex)
  {
    return 0.0D;
  }
  
  public int size()
  {
    return this.items.size();
  }
  
  public int getPrecision(int index)
  {
    return seriesAt(index).count();
  }
  
  public long getSeriesId(int index)
  {
    return seriesAt(index).idValue();
  }
  
  public void setSeriesLong(int index, long value)
  {
    seriesAt(index).setLong(value);
  }
  
  public void setAllLong(long value)
  {
    // This loop and the loops in refreshAll, computeAll and setAllTime walk indexes 0 to size() -
    // 1 through seriesAt, so an empty slot gets the call on BaseSeries.EMPTY.
    for (int i = 0; i < size(); i++) {
      setSeriesLong(i, value);
    }
  }
  
  public Comparable getComparableName(int index)
  {
    return nameAt(index);
  }
  
  public void refreshAll()
  {
    for (int i = 0; i < size(); i++) {
      refreshSeries(i);
    }
  }
  
  public void refreshSeries(int index)
  {
    seriesAt(index).refresh();
  }
  
  public void refreshEntry(int index)
  {
    seriesAt(index).invalidate(false);
  }
  
  public void refreshAndNotify()
  {
    // Invalidates every series with false first, then notifies observers only when at least one
    // entry exists, so an empty collection refreshes without notifying.
    for (int i = 0; i < size(); i++) {
      refreshEntry(i);
    }
    if (size() <= 0) {
      return;
    }
    notifyChanged();
  }
  
  public long getStepOf(int index)
  {
    long step;
    // Returns 1 for an empty collection, or when the first entry's count() is zero, whatever index
    // is asked for; only otherwise does it read stepValue from the indexed series. With entry 0
    // holding no items, getStepOf(3) is 1 even if entry 3 has data.
    if (size() == 0) {
      step = 1L;
    } else if (getPrecision(0) == 0) {
      step = 1L;
    } else {
      step = seriesAt(index).stepValue();
    }
    return step;
  }
  
  public double getSeriesStep(int index)
  {
    return seriesAt(index).step();
  }
  
  public double getSeriesDoubleAt(int seriesIndex, int itemIndex)
  {
    return seriesAt(seriesIndex).doubleAt(itemIndex);
  }
  
  public void computeAll()
  {
    for (int i = 0; i < size(); i++) {
      seriesAt(i).compute();
    }
  }
  
  public boolean isSeriesVisible(int index)
  {
    return seriesAt(index).isVisible();
  }
  
  public void setSeriesVisible(int index, boolean visible)
  {
    seriesAt(index).setVisible(visible);
  }
  
  public boolean setValueAt(int index, double value)
  {
    return seriesAt(index).setValue(value);
  }
  
  public void setAllTime(long time)
  {
    for (int i = 0; i < size(); i++) {
      seriesAt(i).setTime(time);
    }
  }
  
  public long getLongAt(long time, int index)
  {
    return seriesAt(index).longAtTime(time);
  }
  
  public double getValueAt(long time, int index)
  {
    return seriesAt(index).valueAtTime(time);
  }
  
  public AccessPredicate getEntryAt(long time, int index)
  {
    return seriesAt(index).entryAtTime(time);
  }
  
  @Override
  public boolean isLoaded()
  {
    return this.source.isLoaded();
  }
  
  @Override
  public IndicatorCore getState()
  {
    return this.source.getState();
  }
  
  public void notifyChanged()
  {
    // setChanged must come first, because Observable.notifyObservers does nothing unless the
    // changed flag is set; notifyObservers clears the flag again.
    setChanged();
    notifyObservers();
  }
  
  public double getRangeMin(boolean flag)
  {
    PriceRange range = getSafeRange(flag);
    // Gives 0.0 rather than a sentinel when getSafeRange finds nothing; getRangeMax does the same.
    return range == null ? 0.0D : range.getMin();
  }
  
  public double getRangeMax(boolean flag)
  {
    PriceRange range = getSafeRange(flag);
    return range == null ? 0.0D : range.getMax();
  }
  
  public PriceRange getSafeRange(boolean flag)
  {
    // Works on doubles without rounding, passes flag to each series' rangeFor, and folds in only
    // the ends that StringUtils.isValid accepts. Since min and max can come from different series,
    // min may exceed max. A series with only a valid low of 5 and another with only a valid high
    // of 3 give 5 and 3, which are returned swapped as 3..5. Null means no valid low or no valid
    // high was seen.
    double min = Double.POSITIVE_INFINITY;
    double max = Double.NEGATIVE_INFINITY;
    int count = size();
    for (int j = 0; j < count; j++)
    {
      PriceRange range = seriesAt(j).rangeFor(flag);
      if (range != null)
      {
        double low = range.getMin();
        double high = range.getMax();
        if (StringUtils.isValid(low)) {
          min = Math.min(min, low);
        }
        if (StringUtils.isValid(high)) {
          max = Math.max(max, high);
        }
      }
    }
    if (min == Double.POSITIVE_INFINITY) {
      return null;
    }
    if (max == Double.NEGATIVE_INFINITY) {
      return null;
    }
    return min <= max ? new PriceRange(min, max) : new PriceRange(max, min);
  }
  
  @Override
  public String toString()
  {
    // Appends each series' own text back to back, with no separator between them.
    StringBuilder builder = new StringBuilder();
    for (DataSeriesInfo info : this.items) {
      builder.append(info.getSeries());
    }
    return builder.toString();
  }
  
  @Override
  public void dump(PrintWriter writer, Level level, BooleanConstant filter)
  {
    // Writes a separator before each entry that accepts the filter, plus one closing separator
    // only when something was printed, so a set where every entry is filtered out writes nothing.
    boolean printed = false;
    for (DataSeriesInfo info : this.items)
    {
      if (info.accepts(filter))
      {
        LogUtils.writeSeparator(writer);
        printed = true;
        info.dump(writer, level, filter);
      }
    }
    if (printed) {
      LogUtils.writeSeparator(writer);
    }
  }
  
  @Override
  public boolean accepts(BooleanConstant filter)
  {
    // Returns true as soon as any entry accepts the filter; an empty collection gives false.
    for (DataSeriesInfo info : this.items) {
      if (info.accepts(filter)) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public Iterator<DataSeriesInfo> iterator()
  {
    return this.items.iterator();
  }
}
