package solleza.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

import javax.swing.event.ListDataListener;

import com.ib.support.indicator.PriceRange;

import belvalio.chart.TwsGraphSettings;

import jutils.CalendarDate;
import jutils.TimeInterval;
import jutils.pattern.ListDataMulticaster;

import solleza.freechartbridge.TimeConverter;
import solleza.settings.HowToShow;

import jclient.Contract2;

/**
 * The bars of one chart series, sorted by time and limited to a capacity. Observers are told when
 * bars are added or merged; list listeners see each insertion.
 */
public abstract class BaseSeries extends Observable implements solleza.misc.DataSeries, solleza.misc.PromoAction, solleza.misc.TimeData {

   /** A series without bars, returned by lookups instead of null. */
   public static final BaseSeries EMPTY = new BaseSeries(null, 0, null, "", 0L, 0L, null) {
      @Override
      protected ChartData createEntry(boolean inProgress, double open, double high, double low, double close,
            Date intervalStart, Date dataStart, Date realTime, boolean approximate, DataOrigin dataOrigin) {
         return ChartData.EMPTY;
      }
   };

   private final DataSeries parent;
   private volatile solleza.misc.SeriesData underlying;
   private final int capacity;
   private final TwsGraphSettings settings;
   private final String label;
   private final long startOffset;
   protected final long endOffset;
   private final TimeConverter timeConverter;
   private final ListDataMulticaster listListeners = new ListDataMulticaster();
   private final DataSeriesList items = new DataSeriesList(listListeners);
   private ChartData selected;

   /**
    * @param capacity most bars kept, 0 for no limit
    * @param startOffset offset of a bar's data start within its interval
    * @param endOffset offset of a bar's end within its interval
    */
   protected BaseSeries(DataSeries parent, int capacity, TwsGraphSettings settings, String label, long startOffset,
         long endOffset, TimeConverter timeConverter) {
      this.parent = parent;
      this.capacity = capacity;
      this.settings = settings;
      this.label = label;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
      this.timeConverter = timeConverter != null ? timeConverter : TimeConverter.IDENTITY;
   }

   /** Builds a bar of this series' kind. */
   protected abstract ChartData createEntry(boolean inProgress, double open, double high, double low, double close,
         Date intervalStart, Date dataStart, Date realTime, boolean approximate, DataOrigin dataOrigin);

   /** A bar like the source, fitted to the interval its time now falls in. */
   protected ChartData rebuild(ChartData source) {
      TimeInterval range = findRange(source.getTime());
      ChartData entry = createEntry(source.isInProgress(), source.getOpen(), source.getHigh(), source.getLow(), source.getClose(),
            new Date(startOf(range)), new Date(source.getStartTime()), new Date(range.getRealTime()), source.isFlagged(),
            source.getOrigin());
      entry.setEndTime(range.getEndTime());
      entry.setVolume(source.getVolume());
      entry.setVwap(source.getVwap());
      return entry;
   }

   /** Fits every bar to the current bar size again. */
   public void rebuildAll() {
      synchronized (items) {
         List<ChartData> old = new ArrayList<>(items.getItems());
         items.clear();
         for (ChartData bar : old) {
            ChartData entry = rebuild(bar);
            int position = items.indexOf(entry);
            if (position < 0) {
               items.insert(-position - 1, entry);
            } else {
               ChartData prior = items.get(position);
               ChartData merged = createEntry(entry.isInProgress(), prior.getOpen(), Math.max(prior.getHigh(), entry.getHigh()),
                     Math.min(prior.getLow(), entry.getLow()), entry.getClose(), new Date(prior.getTime()),
                     new Date(prior.getStartTime()), new Date(entry.getRealTime()), prior.isFlagged() || entry.isFlagged(),
                     entry.getOrigin());
               merged.setEndTime(Math.max(prior.getEndTime(), entry.getEndTime()));
               jutils.Quantity volume = prior.getVolume();
               if (!jutils.Quantity.isValid(volume)) {
                  volume = entry.getVolume();
               } else if (jutils.Quantity.isValid(entry.getVolume())) {
                  volume = volume.add(entry.getVolume().doubleValue());
               }
               merged.setVolume(volume);
               merged.setVwap(entry.getVwap());
               merged.setChanged(true);
               items.removeAt(position);
               items.insert(position, merged);
            }
         }
      }
      notifyUpdated(true);
   }

   public DataSeries getParent() { return parent; }
   /** The time of the bar at the index, in epoch ms. */
   @Override
   public long getTimestamp(int index) { return entryAt(index).getTime(); }
   /** The series this one was derived from; the empty series when it was made from none. */
   @Override
   public solleza.misc.SeriesData getUnderlying() {
      solleza.misc.SeriesData u = underlying;
      return u != null ? u : EMPTY;
   }
   /** Records the series this one is derived from, such as the series a study is computed on. */
   public void setUnderlying(solleza.misc.SeriesData underlying) { this.underlying = underlying == this ? null : underlying; }
   public int getCapacity() { return capacity; }
   public TwsGraphSettings getSettings() { return settings; }
   /** The contract the series' graph is drawn for; null without graph settings. */
   public Contract2 getInstrument() { return settings == null ? null : settings.getContract(); }
   public String label() { return label; }
   public String getKey() { return label; }
   protected long startOffset() { return startOffset; }
   protected DataSeriesList seriesList() { return items; }

   public void addListDataListener(ListDataListener listener) { listListeners.addListener(listener); }
   public void removeListDataListener(ListDataListener listener) { listListeners.removeListener(listener); }

   /** Whether the series' graph is shown. */
   public boolean isActive() {
      return settings == null || settings.isActive();
   }

   public int size() { return items.size(); }
   /** The bar list; reads of several bars hold it so they see one state of the series. */
   public Object getLock() { return items; }
   public int getItemCount() { return items.size(); }
   public List<ChartData> getItems() { return items.getItems(); }

   /** Bar at the index, or an empty bar when out of range. */
   public ChartData entryAt(int index) {
      synchronized (items) {
         return 0 <= index && index < items.size() ? items.get(index) : ChartData.EMPTY;
      }
   }

   public ChartData getItem(int index) { return entryAt(index); }
   public ChartData get(int index) { return entryAt(index); }
   public ChartData getData(int index) { return entryAt(index); }
   public ChartData getPoint(int index) { return entryAt(index); }
   public ChartData find(int index) { return entryAt(index); }
   public int indexOf(ChartData bar) { return items.indexOf(bar); }
   public long getTime(int index) { return timeConverter.toChartTime(entryAt(index).getTime()); }
   public Date timeOf(ChartData bar) { return new Date(timeConverter.toChartTime(bar.getTime())); }
   public Date dateAt(int index) { return new Date(entryAt(index).getTime()); }
   public Number numberAt(int index) { return entryAt(index).getClose(); }

   public ChartData getLastBar() {
      synchronized (items) {
         return items.size() == 0 ? ChartData.EMPTY : items.last();
      }
   }

   /** The bar whose interval holds the time, or an empty bar. */
   public ChartData find(long time) {
      synchronized (items) {
         for (int i = items.size() - 1; i >= 0; i--) {
            ChartData bar = items.get(i);
            if (bar.getTime() <= time) {
               return bar.getEndTime() <= bar.getTime() || time < bar.getEndTime() || i == items.size() - 1 ? bar : ChartData.EMPTY;
            }
         }
         return ChartData.EMPTY;
      }
   }

   public ChartData getBarAt(long time) { return find(time); }

   /** The time line of the bars: their starts and ends, and the bars around a moment. */
   public solleza.freechartbridge.TimelineBridge getTimeline() { return new solleza.freechartbridge.TimelineBridge(this); }

   /** The bar before this one, or null at the start. */
   public ChartData previous(ChartData bar) {
      synchronized (items) {
         int index = items.indexOf(bar);
         return index > 0 ? items.get(index - 1) : null;
      }
   }

   /** The bar after this one, or null at the end. */
   public ChartData next(ChartData bar) {
      synchronized (items) {
         int index = items.indexOf(bar);
         return index >= 0 && index + 1 < items.size() ? items.get(index + 1) : null;
      }
   }

   public ChartData getSelectedBar() { return selected; }
   public void setSelectedBar(ChartData bar) { select(bar); }

   public void select(ChartData bar) {
      selected = bar;
      notifyUpdated(false);
   }

   public void resetSelection() {
      select(null);
   }

   /** Copy of the bars; with {@code recentOnly} just the bar still being filled. */
   public List<ChartData> snapshot(boolean recentOnly) {
      synchronized (items) {
         if (!recentOnly) {
            return new ArrayList<>(items.getItems());
         }
         List<ChartData> result = new ArrayList<>();
         if (items.size() > 0 && items.last().isInProgress()) {
            result.add(items.last());
         }
         return result;
      }
   }

   /** Lowest low and highest high of the bars, or null without bars. */
   public PriceRange extent() {
      double min = Double.POSITIVE_INFINITY;
      double max = Double.NEGATIVE_INFINITY;
      synchronized (items) {
         for (ChartData bar : items.getItems()) {
            if (bar.isPlaceholder() || bar.isEmpty()) {
               continue;
            }
            min = Math.min(min, Math.min(bar.getLow(), Math.min(bar.getOpen(), bar.getClose())));
            max = Math.max(max, Math.max(bar.getHigh(), Math.max(bar.getOpen(), bar.getClose())));
         }
      }
      return min <= max ? new PriceRange(min, max) : null;
   }

   /** Interval of the bar holding the time, by the graph's bar size. */
   protected TimeInterval findRange(long time) {
      HowToShow step = settings == null ? null : settings.bu();
      if (step == null || step.getPeriodMillis() <= 0) {
         return new TimeInterval(time, time);
      }
      long start = step.floorToBar(time);
      return new TimeInterval(start, start + step.getPeriodMillis());
   }

   /** Start time of a bar in the interval. */
   protected long startOf(TimeInterval range) {
      return range.getStart() + startOffset;
   }

   /** Readies the range for a bar closing at the time: drops the oldest bars beyond the capacity. */
   protected void prepareRange(Date closeTime, boolean forceRescale) {
      synchronized (items) {
         while (capacity > 0 && items.size() > capacity) {
            items.removeAt(0);
         }
      }
      if (forceRescale) {
         notifyUpdated(true);
      }
   }

   /** Readies a new bar: five-second bars are live, so they stay in progress. */
   protected void prepareEntry(ChartData entry, boolean forceRescale, boolean isFiveSecondBar) {
      if (isFiveSecondBar) {
         entry.resetPeriod();
      }
      if (forceRescale) {
         entry.setChanged(true);
      }
   }

   /**
    * Stores a bar of a query result: high, low, open and close over the interval starting at
    * barStart and closing at barEnd, made at the time date. The data start lies offset ms into
    * the interval. An incomplete bar stays in progress. Returns the index the bar is stored at.
    */
   public int computeResult(int sequence, double high, double low, double open, double close, double volume, Date date,
         Date barStart, Date barEnd, boolean complete, DataOrigin origin, long offset, boolean forceRescale,
         boolean isFiveSecondBar) {
      prepareRange(barEnd, forceRescale);
      ChartData entry = createEntry(!complete, open, high, low, close, barStart, new Date(barStart.getTime() + offset),
            date, false, origin);
      entry.setEndTime(barEnd.getTime());
      if (jutils.StringUtils.isValid(volume)) {
         entry.setVolume(jutils.Quantity.of(volume));
      }
      prepareEntry(entry, forceRescale, isFiveSecondBar);
      return storeEntry(entry);
   }

   /**
    * Drops the oldest bars so one more fits the capacity; returns the insertion point moved with
    * them. Callers hold the bar list.
    */
   protected int makeRoom(int position) {
      while (capacity > 0 && items.size() >= capacity) {
         items.removeAt(0);
         position = Math.max(0, position - 1);
      }
      return position;
   }

   /**
    * Inserts the bar at its time; a bar already there is replaced by the two merged: the stored
    * open, the wider high and low, and the new close and volume.
    */
   protected int storeEntry(ChartData entry) {
      int position;
      synchronized (items) {
         position = items.indexOf(entry);
         if (position < 0) {
            position = makeRoom(-position - 1);
            items.insert(position, entry);
         } else {
            ChartData old = items.get(position);
            ChartData merged = createEntry(entry.isInProgress(), old.getOpen(), Math.max(old.getHigh(), entry.getHigh()),
                  Math.min(old.getLow(), entry.getLow()), entry.getClose(), new Date(old.getTime()),
                  new Date(old.getStartTime()), new Date(entry.getRealTime()), old.isFlagged() || entry.isFlagged(),
                  entry.getOrigin());
            merged.setEndTime(Math.max(old.getEndTime(), entry.getEndTime()));
            merged.setVolume(entry.getVolume());
            merged.setChanged(true);
            items.removeAt(position);
            items.insert(position, merged);
         }
      }
      notifyUpdated(true);
      return position;
   }

   /** The day's volume at the last market data appended; NaN before the first. */
   private double lastDayVolume = Double.NaN;

   /** Appends market data to the bar of its interval; see the full form below. */
   public int appendBars(int instrumentId, double ask, double bid, double trade, double volume, Date timestamp,
         Date effectiveTime, Date periodEnd, boolean approximate, DataOrigin origin, boolean forceRescale,
         boolean isFiveSecondBar) {
      return appendMarketData(ask, bid, trade, volume, jutils.Quantity.UNSET, Double.NaN,
            timestamp == null ? 0L : timestamp.getTime(), effectiveTime, periodEnd, approximate, origin, 0L,
            forceRescale, isFiveSecondBar);
   }

   /**
    * Appends market data that arrived at receivedAt (epoch ms, 0 for the update's time) to the
    * bar of its interval; the data start lies offset ms into the interval.
    */
   public int appendBars(int instrumentId, double ask, double bid, double trade, double volume, long receivedAt,
         Date timestamp, Date effectiveTime, Date periodEnd, boolean approximate, DataOrigin origin, long offset,
         boolean forceRescale, boolean isFiveSecondBar) {
      long realTime = receivedAt > 0 ? receivedAt : timestamp == null ? 0L : timestamp.getTime();
      return appendMarketData(ask, bid, trade, volume, jutils.Quantity.UNSET, Double.NaN, realTime, effectiveTime,
            periodEnd, approximate, origin, offset, forceRescale, isFiveSecondBar);
   }

   /**
    * Appends market data with the last trade's size and the day's volume-weighted average price.
    * The trade count and open interest are not kept by these bars (Integer.MAX_VALUE and an unset
    * quantity stand for not known).
    */
   public int appendBars(int instrumentId, double ask, double bid, double trade, double volume,
         jutils.Quantity lastSize, int tradeCount, double vwap, jutils.Quantity openInterest, Date timestamp,
         Date effectiveTime, Date periodEnd, boolean approximate, DataOrigin origin, boolean forceRescale,
         boolean isFiveSecondBar) {
      return appendMarketData(ask, bid, trade, volume, lastSize, vwap, timestamp == null ? 0L : timestamp.getTime(),
            effectiveTime, periodEnd, approximate, origin, 0L, forceRescale, isFiveSecondBar);
   }

   /**
    * The trade price (the quote midpoint without one) moves the bar of the interval holding the
    * effective time: it opens a new bar, stretches high and low and becomes the close. The volume
    * traded since the last call (the rise of the day's volume, else the last trade's size) is added
    * to the bar. Returns the bar's index, -1 when there is no price.
    */
   private int appendMarketData(double ask, double bid, double trade, double volume, jutils.Quantity lastSize,
         double vwap, long realTime, Date effectiveTime, Date periodEnd, boolean approximate, DataOrigin origin,
         long offset, boolean forceRescale, boolean isFiveSecondBar) {
      double price = jclient.InstrumentState.isValidPrice(trade) ? trade
            : jclient.InstrumentState.isValidPrice(ask) && jclient.InstrumentState.isValidPrice(bid) ? (ask + bid) / 2
            : Double.NaN;
      if (Double.isNaN(price) || effectiveTime == null) {
         return -1;
      }
      TimeInterval range = findRange(effectiveTime.getTime());
      long start = startOf(range);
      Date closeTime = periodEnd != null ? periodEnd : new Date(range.getEndTime());
      prepareRange(closeTime, forceRescale);
      ChartData entry = createEntry(true, price, price, price, price, new Date(start), new Date(start + offset),
            new Date(realTime > 0 ? realTime : effectiveTime.getTime()), approximate, origin);
      entry.setEndTime(closeTime.getTime());
      if (jutils.StringUtils.isValid(vwap)) {
         entry.setVwap(vwap);
      }
      double traded = 0;
      if (volume != Double.MAX_VALUE && !Double.isNaN(volume)) {
         // A falling day volume is a new day: nothing is counted for that step.
         if (!Double.isNaN(lastDayVolume) && volume >= lastDayVolume) {
            traded = volume - lastDayVolume;
         }
         lastDayVolume = volume;
      } else if (jutils.Quantity.isValid(lastSize)) {
         traded = lastSize.doubleValue();
      }
      synchronized (items) {
         int position = items.indexOf(entry);
         jutils.Quantity before = position >= 0 ? items.get(position).getVolume() : jutils.Quantity.ZERO;
         entry.setVolume((jutils.Quantity.isValid(before) ? before : jutils.Quantity.ZERO).add(traded));
         prepareEntry(entry, forceRescale, isFiveSecondBar);
         return storeEntry(entry);
      }
   }

   /**
    * Stores a bar of the given prices in the interval holding the effective time; a bar already
    * there is merged with it. Returns the bar's index, -1 without a close or an effective time.
    */
   public int addBar(int instrumentId, double open, double high, double low, double close, Date timestamp,
         Date effectiveTime, Date periodEnd, boolean approximate, DataOrigin origin, boolean forceRescale,
         boolean isFiveSecondBar) {
      if (Double.isNaN(close) || effectiveTime == null) {
         return -1;
      }
      TimeInterval range = findRange(effectiveTime.getTime());
      long start = startOf(range);
      Date closeTime = periodEnd != null ? periodEnd : new Date(range.getEndTime());
      prepareRange(closeTime, forceRescale);
      ChartData entry = createEntry(true, open, high, low, close, new Date(start), new Date(start),
            timestamp != null ? timestamp : effectiveTime, approximate, origin);
      entry.setEndTime(closeTime.getTime());
      prepareEntry(entry, forceRescale, isFiveSecondBar);
      return storeEntry(entry);
   }

   /** Tells the observers the bars changed; {@code refresh} asks them to redraw. */
   protected void notifyUpdated(boolean refresh) {
      setChanged();
      notifyObservers(Boolean.valueOf(refresh));
   }

   public String getDescription() {
      return label + " (" + size() + " bars)";
   }

   /** Writes the series, and its bars at log levels of FINE and finer. */
   public void appendTo(StringBuilder sb, java.util.logging.Level level) {
      appendTo(sb, level.intValue() <= java.util.logging.Level.FINE.intValue() ? 2 : 1);
   }

   /** Writes the series and, from level 2, its bars. */
   public void appendTo(StringBuilder sb, int level) {
      sb.append(getDescription());
      if (level >= 2) {
         synchronized (items) {
            for (ChartData bar : items.getItems()) {
               sb.append("\n  ").append(bar);
            }
         }
      } else if (size() > 0) {
         sb.append(" to ").append(new CalendarDate(getLastBar().getTime()).format());
      }
   }

   private long id;
   private boolean visible = true;

   /** Lowest and highest value of the bars. */
   public PriceRange getBounds() { return extent(); }
   /** Range of the bar still being filled with {@code recentOnly}, else of all bars. */
   public PriceRange rangeFor(boolean recentOnly) {
      double min = Double.POSITIVE_INFINITY;
      double max = Double.NEGATIVE_INFINITY;
      for (ChartData bar : snapshot(recentOnly)) {
         if (!bar.isPlaceholder() && !bar.isEmpty()) {
            min = Math.min(min, bar.getLow());
            max = Math.max(max, bar.getHigh());
         }
      }
      return min <= max ? new PriceRange(min, max) : null;
   }
   public Number floatAt(int index) { return entryAt(index).getHigh(); }
   public Number longAt(int index) { return entryAt(index).getLow(); }
   public Number integerAt(int index) { return entryAt(index).getOpen(); }
   public Number byteAt(int index) { return entryAt(index).getClose(); }
   public double doubleAt(int index) { return entryAt(index).getClose(); }
   public jutils.Quantity quantityAt(int index) { return entryAt(index).getVolume(); }
   public Number secondAt(int index) { return entryAt(index).getTradeCount(); }
   public Number boxedAt(int index) { return entryAt(index).getVwap(); }
   public boolean flagAt(int index) { return entryAt(index).isFlagged(); }
   public int count() { return size(); }
   public long idValue() { return id; }
   public void setLong(long id) { this.id = id; }
   public boolean isVisible() { return visible; }
   public void setVisible(boolean visible) {
      this.visible = visible;
      notifyUpdated(true);
   }
   public void refresh() { notifyUpdated(true); }
   /** Marks every bar changed so it is drawn again; {@code redraw} also tells the observers now. */
   public void invalidate(boolean redraw) {
      synchronized (items) {
         for (ChartData bar : items.getItems()) {
            bar.setChanged(true);
         }
      }
      notifyUpdated(redraw);
   }
   /** Refits the bars to the bar size and redraws. */
   public void compute() { rebuildAll(); }
   /** Bar length in milliseconds, 1 when the graph has no bar size. */
   public long stepValue() {
      HowToShow step = settings == null ? null : settings.bu();
      return step == null || step.getPeriodMillis() <= 0 ? 1L : step.getPeriodMillis();
   }
   public double step() { return stepValue(); }
   /** Sets the close of the bar still being filled; false when there is none or the value is the same. */
   public boolean setValue(double value) {
      synchronized (items) {
         if (items.size() == 0 || !items.last().isInProgress() || items.last().getClose() == value) {
            return false;
         }
         ChartData last = items.last();
         ChartData entry = createEntry(true, last.getOpen(), Math.max(last.getHigh(), value), Math.min(last.getLow(), value),
               value, new Date(last.getTime()), new Date(last.getStartTime()), new Date(last.getRealTime()), last.isFlagged(),
               last.getOrigin());
         entry.setEndTime(last.getEndTime());
         entry.setVolume(last.getVolume());
         entry.setVwap(last.getVwap());
         items.removeAt(items.size() - 1);
         items.insert(items.size(), entry);
      }
      notifyUpdated(false);
      return true;
   }
   /** Stamps the bar still being filled with the time of its latest update. */
   public void setTime(long time) {
      synchronized (items) {
         if (items.size() > 0 && items.last().isInProgress()) {
            items.last().setLastTime(time);
         }
      }
   }
   public long longAtTime(long time) { return find(time).getTime(); }
   public double valueAtTime(long time) { return find(time).getClose(); }
   public AccessPredicate entryAtTime(long time) { return find(time); }

   /** What the series' bars are built for: the graph's contract. */
   public SeriesParameters getParameters() { return new SeriesParameters(getInstrument(), settings); }
   /** The graph settings the series is drawn with. */
   public TwsGraphSettings getRecord() { return settings; }
   /** The key updates of this series are sent under: its label. */
   public String getSourceKey() { return label; }
   /** The bars, as snapshot gives them. */
   public List<ChartData> getChartData(boolean recentOnly) { return snapshot(recentOnly); }
   /**
    * Stores the bar at its time, merged with a bar already there; returns its index, or -1 when
    * nothing was stored (no bar, or an empty placeholder).
    */
   public int addOrFind(ChartData bar) {
      if (bar == null || bar == ChartData.EMPTY || bar.isPlaceholder()) {
         return -1;
      }
      // Stored as a bar of this series' kind, as the other store paths do.
      ChartData entry = createEntry(bar.isInProgress(), bar.getOpen(), bar.getHigh(), bar.getLow(), bar.getClose(),
            new Date(bar.getTime()), new Date(bar.getStartTime()), new Date(bar.getRealTime()), bar.isFlagged(),
            bar.getOrigin());
      entry.setEndTime(bar.getEndTime());
      entry.setVolume(bar.getVolume());
      entry.setClosed(bar.isClosed());
      entry.setKey(bar.getKey());
      return storeEntry(entry);
   }

   @Override
   public String toString() {
      return "series[" + getDescription() + "]";
   }

   /** Length in ms of the unit records are grouped into (records of one unit form one bar); 0 for none. */
   private volatile long groupingUnit;

   /** Whether several records of the series may form one bar. */
   public boolean isGrouped() {
      return groupingUnit > 0;
   }

   /** Length in ms of the unit records are grouped into; 0 when the series is not grouped. */
   public long getGroupingUnit() {
      return groupingUnit;
   }

   /** Groups the records into units of the given length in ms; 0 or less ungroups them. */
   public void setGroupingUnit(long groupingUnit) {
      this.groupingUnit = Math.max(0L, groupingUnit);
   }

   /** Time zone the bars are labelled in; null when not known. */
   private volatile java.util.TimeZone timeZone;

   public java.util.TimeZone getTimeZone() {
      return timeZone;
   }

   public void setTimeZone(java.util.TimeZone timeZone) {
      this.timeZone = timeZone;
   }
}
