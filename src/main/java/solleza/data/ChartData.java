package solleza.data;

import java.util.Date;

import jutils.CalendarDate;
import jutils.Quantity;

/**
 * One bar of a chart series: its prices, volume and the times it covers. Bars sort by their
 * interval start. A placeholder fills a gap in the data and shows the prices of the real bar it
 * is linked to.
 */
public class ChartData implements Comparable<ChartData>, AccessPredicate {

   public static final ChartData EMPTY = new ChartData();

   protected PriceBar bar;
   protected boolean flagged;
   protected DataOrigin dataOrigin;

   private int type = -1;
   private boolean inProgress;
   private boolean valid = true;
   private boolean aligned = true;
   private boolean changed;
   private boolean updated;
   private boolean placeholder;
   private boolean pending;
   private boolean closed;
   private boolean marketClosed;
   private boolean last;
   private boolean merged;
   private ChartData linked;

   private long time;
   private long startTime;
   private long endTime;
   private long lastTime;
   private long realTime;
   private long startOffset;
   private long endOffset;
   private long timeZone;
   private int count;

   private Quantity volume = Quantity.ZERO;
   private Quantity askBidVolume = Quantity.ZERO;
   private Quantity openInterest = Quantity.ZERO;
   private int tradeCount;
   /** The x pixel the bar was last drawn at; -1 before it is drawn. */
   private transient int pixelX = -1;
   private double currentTick = Double.NaN;
   private double vwap = Double.NaN;
   private double timeAverage = Double.NaN;

   protected ChartData() {
      bar = new PriceBar(new Date(0), Double.NaN, Double.NaN, Double.NaN, Double.NaN);
   }

   /**
    * @param inProgress whether the bar is still being filled
    * @param intervalStart start of the bar's interval
    * @param dataStart time of the first data in the bar
    * @param realTime time the data was produced
    * @param approximate whether the prices are approximate (flagged)
    * @param startOffset offset of the bar start within its interval
    * @param endOffset offset of the bar end within its interval
    */
   public ChartData(boolean inProgress, double open, double high, double low, double close, Date intervalStart,
         Date dataStart, Date realTime, boolean approximate, long startOffset, long endOffset, DataOrigin origin) {
      this.bar = new PriceBar(intervalStart, open, high, low, close);
      this.inProgress = inProgress;
      this.time = intervalStart.getTime();
      this.startTime = dataStart != null ? dataStart.getTime() : time;
      this.realTime = realTime != null ? realTime.getTime() : startTime;
      this.lastTime = this.startTime;
      this.flagged = approximate;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
      this.endTime = time + endOffset;
      this.dataOrigin = origin;
   }

   /** A bar of a historical answer, over the period from the bar's time; an incomplete bar is in progress. */
   public ChartData(solleza.xml.Bar bar, long periodMillis, DataOrigin origin) {
      this(!bar.isComplete(), bar.getOpen(), bar.getHigh(), bar.getLow(), bar.getClose(), new Date(bar.getTimeMillis()),
            null, null, false, 0L, periodMillis, origin);
      if (!Double.isNaN(bar.getVolume())) {
         setVolume(Quantity.of(bar.getVolume()));
      }
   }

   /** A bar with only an opening and a closing price; high and low are taken from them. */
   public ChartData(boolean inProgress, double open, double close, Date intervalStart, Date dataStart, Date realTime,
         boolean approximate, long startOffset, long endOffset, DataOrigin origin) {
      this(inProgress, open, Math.max(open, close), Math.min(open, close), close, intervalStart, dataStart, realTime,
            approximate, startOffset, endOffset, origin);
   }

   /** As above, for a bar built from a number of trades. */
   public ChartData(boolean inProgress, double open, double close, Date intervalStart, Date dataStart, Date realTime,
         boolean approximate, long startOffset, long endOffset, DataOrigin origin, int count) {
      this(inProgress, open, close, intervalStart, dataStart, realTime, approximate, startOffset, endOffset, origin);
      this.count = count;
      this.tradeCount = count;
   }

   /** Guard message checked by the scaling points; unset in normal operation. */
   public static String checkGuard() {
      return null;
   }

   public double getOpen() { return resolve(true).bar.getOpen(); }
   public double getHigh() { return resolve(true).bar.getHigh(); }
   public double getLow() { return resolve(true).bar.getLow(); }
   public double getClose() { return resolve(true).bar.getClose(); }
   /** The value a bar is measured from: its open. */
   public double getBaseValue() { return getOpen(); }
   public boolean isHighShown() { return bar.isHighSet(); }
   public boolean isLowShown() { return bar.isLowSet(); }
   public boolean isHighApproximate() { return flagged && bar.isHighSet(); }
   public boolean isLowApproximate() { return flagged && bar.isLowSet(); }

   /** Start of the bar's interval. */
   public long getTime() { return time; }
   /** The bar's place in the order of its series: the start of its interval. */
   public long getSequence() { return time; }

   /** The instrument the bar was built for; the series' volume is summed over these keys. */
   private Object instrumentKey;

   /** The instrument key set for the bar, else its origin. */
   public Object getKey() { return instrumentKey != null ? instrumentKey : dataOrigin; }
   public void setKey(Object instrumentKey) { this.instrumentKey = instrumentKey; }
   /** The x pixel the bar was last drawn at, -1 before it is drawn. */
   public int getPixelX() { return pixelX; }
   public void setPixelX(int pixelX) { this.pixelX = pixelX; }
   public long getOpenTime() { return time; }
   public Date getDate() { return new Date(time); }
   public long getTimestamp() { return time; }
   /** The bar's time (epoch ms) as a number; NaN when the bar has no time. */
   public double getTimeValue() { return jutils.StringUtils.isValid(time) && time != 0L ? (double) time : Double.NaN; }
   public long getEpochMillis() { return time; }
   public long getStartTime() { return startTime; }
   public long getEndTime() { return endTime; }
   public void setEndTime(long endTime) { this.endTime = endTime; }
   public long getLastTime() { return lastTime; }
   public void setLastTime(long lastTime) { this.lastTime = lastTime; }
   public long getRealTime() { return realTime; }
   public long getStartOffset() { return startOffset; }
   public long getEndOffset() { return endOffset; }
   public long getTimeZone() { return timeZone; }

   public int getType() { return type; }
   public void setType(int type) { this.type = type; }
   public DataOrigin getOrigin() { return dataOrigin; }
   public boolean isFlagged() { return flagged; }
   public boolean isInProgress() { return inProgress; }
   public boolean isValid() { return valid; }
   public void setValid(boolean valid) { this.valid = valid; }
   public boolean isAligned() { return aligned; }
   public void setAligned(boolean aligned) { this.aligned = aligned; }
   public boolean isClosed() { return closed || marketClosed; }
   public void setClosed(boolean closed) { this.closed = closed; }
   public boolean isLast() { return last; }
   public void setLast(boolean last) { this.last = last; }
   public boolean isMerged() { return merged; }
   public void setMerged(boolean merged) { this.merged = merged; }

   public Quantity getVolume() { return volume; }
   public Quantity getQuantity() { return volume; }
   /** The quantity the bar results in: its volume. */
   public Quantity getResult() { return volume; }
   public void setVolume(Quantity volume) { this.volume = volume; }
   public Quantity getAskBidVolume() { return askBidVolume; }
   public Quantity getOpenInterest() { return openInterest; }
   public int getCount() { return count; }
   public int getTradeCount() { return tradeCount; }
   public double getCurrentTick() { return currentTick; }
   public boolean hasVwap() { return !Double.isNaN(vwap); }
   public double getVwap() { return vwap; }
   public void setVwap(double vwap) { this.vwap = vwap; }
   public double getTimeAverage() { return timeAverage; }
   public void setTimeAverage(double timeAverage) { this.timeAverage = timeAverage; }

   /** A bar without prices. */
   public boolean isEmpty() {
      return isSentinel() || Double.isNaN(getClose()) && Double.isNaN(getOpen());
   }

   /** Whether this is a shared marker standing for "no bar". */
   public boolean isSentinel() {
      return this == EMPTY;
   }

   /** Whether the bar has data up to its end. */
   public boolean isAtEnd() {
      return lastTime >= endTime;
   }

   // Placeholders fill gaps and show the prices of the real bar before them.
   public boolean isPlaceholder() { return placeholder; }
   public void setPlaceholder(boolean placeholder) { this.placeholder = placeholder; }
   /** A placeholder still waiting for the bar it will stand for. */
   public boolean isPending() { return pending; }
   public void setPending(boolean pending) { this.pending = pending; }
   /** A placeholder with no real bar to show. */
   public boolean isDetached() { return placeholder && linked == null; }

   public void linkTo(ChartData real) {
      this.linked = real;
   }

   /** The bar whose prices this one shows: the linked bar of a placeholder, else itself. */
   public ChartData resolve(boolean followLinks) {
      ChartData result = this;
      while (followLinks && result.placeholder && result.linked != null && result.linked != this) {
         result = result.linked;
      }
      return result;
   }

   public ScalingPoint getScalingPoint() {
      return new PointForScaling(this);
   }

   public boolean isChanged() { return changed; }
   public void setChanged(boolean changed) { this.changed = changed; }
   public boolean isUpdated() { return updated; }
   public void setUpdated(boolean updated) { this.updated = updated; }

   /** Whether a merge altered the bar so that its views must redraw. */
   public boolean needsRefresh() {
      return changed || updated || bar.isChanged();
   }

   /** Takes the merged state as the new base and clears the change marks. */
   public void refresh() {
      bar.saveSnapshot();
      changed = false;
      updated = false;
   }

   /** Starts the interval again, as when a new period opens. */
   public void resetPeriod() {
      startTime = time;
      lastTime = time;
      inProgress = true;
   }

   /** Starts merging an update of the given origin. */
   protected void begin(long timeZone, DataOrigin origin) {
      this.timeZone = timeZone;
      if (dataOrigin == null) {
         dataOrigin = origin;
      }
   }

   /** Ends merging an update: live data keeps the bar in progress. */
   protected void finish(DataOrigin origin) {
      dataOrigin = origin;
      inProgress = DataOrigin.isMarketData(origin) || DataOrigin.isFiveSecondBar(origin);
      setChanged(true);
   }

   /** Records that data arrived at the time. */
   protected void touch(long eventTime) {
      if (eventTime > lastTime) {
         lastTime = eventTime;
      }
   }

   /** A missing current price keeps the incoming one; otherwise the current one stays. */
   protected static double mergePrice(double current, double incoming) {
      return Double.isNaN(current) || current == 0 ? incoming : current;
   }

   /** Takes the times, flags and prices of another bar. */
   public void copyFrom(ChartData source, DataOrigin origin) {
      bar = source.bar.copy();
      time = source.time;
      startTime = source.startTime;
      endTime = source.endTime;
      lastTime = source.lastTime;
      realTime = source.realTime;
      flagged = source.flagged;
      valid = source.valid;
      type = source.type;
      dataOrigin = origin;
      setChanged(true);
   }

   /** Takes another bar with the volume figures of an update. */
   public void copyFrom(ChartData source, Quantity volume, int tradeCount, Quantity askBidVolume, Quantity openInterest,
         double currentTick, long timeZone, boolean marketClosed, DataOrigin dataOrigin, boolean isPlaceholderForHole) {
      copyFrom(source, dataOrigin);
      this.volume = volume;
      this.tradeCount = tradeCount;
      this.askBidVolume = askBidVolume;
      this.openInterest = openInterest;
      this.currentTick = currentTick;
      this.timeZone = timeZone;
      this.marketClosed = marketClosed;
      this.placeholder = isPlaceholderForHole;
   }

   @Override
   public int compareTo(ChartData other) {
      return Long.compare(time, other.time);
   }

   /** Appends this bar's description to the builder; used by diagnostic dumps. */
   public void appendTo(StringBuilder builder) {
      builder.append(this);
   }

   @Override
   public String toString() {
      return "bar[" + new CalendarDate(time).format() + " o:" + bar.getOpen() + " h:" + bar.getHigh() + " l:" + bar.getLow()
            + " c:" + bar.getClose() + (flagged ? " approx" : "") + (placeholder ? " placeholder" : "") + " " + dataOrigin + "]";
   }
}
