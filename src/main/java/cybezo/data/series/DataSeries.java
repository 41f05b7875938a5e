package cybezo.data.series;

import com.ib.support.indicator.DataSeriesScaler;
import com.ib.support.indicator.IOutputSeries;
import com.ib.support.indicator.DecorationRegistry;

import solleza.DateUtils;
import solleza.data.ChartData;
import solleza.data.ChartDataSet;
import solleza.freechartbridge.SeriesRenderer;
import solleza.settings.Bars;
import solleza.settings.HowToShow;

import iserver.ServerConnection;

import java.util.Queue;
import java.util.TimeZone;
import java.util.logging.Level;

import jclient.Contract2;

import jfix.ColumnFilter;

import cybezo.settings.AdjustableChartColor;

import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsIndicatorSettings;

import jutils.ChartLogWriter;
import jutils.LogUtils;
import jutils.ListenerList;
import jutils.Listener;
import jutils.Quantity;
import jutils.StringUtils;
import jutils.TimeInterval;
import jutils.collection.RingBuffer;

import org.jfree.data.Range;

/**
 * A series of chart data with its display settings.
 */
public class DataSeries {
	
	/**
	 * Also reachable inside the package through getListeners.
	 */
	private final ListenerList<TrackedListOwner> listeners = new ListenerList<TrackedListOwner>();
	private DataSeriesScaler scaler;
	private boolean enabled;
	private boolean filled;
	private boolean drawn;
	private boolean connected;
	private boolean reversed;
	private boolean alignToNoon = true;
	private TimeZone timeZone;
	/**
	 * Long.MAX_VALUE in both bounds means no range is set; clearRange restores this.
	 */
	private long rangeStart = Long.MAX_VALUE;
	private long rangeEnd = Long.MAX_VALUE;
	/** period in seconds */ 
	private long periodSeconds = 0;
	private HowToShow timeBase;
	private long offsetSeconds;
	private SeriesRenderer[] renderers;
	private final TwsGraphSettings settings;
	private Quantity minValue = Quantity.UNSET;
	private Quantity maxValue = Quantity.UNSET;
	private transient boolean dirty;
	private boolean locked;
	private transient AdjustableChartColor chartColor;
	private transient ChartData sourceInfo;
	private transient long lastUpdate;
	private transient DecorationRegistry indicator = new DecorationRegistry();
	/**
	 * Holds the ranges recorded by addRange, created with capacity 10; reset empties it.
	 */
	private transient RingBuffer<RecordedRange> entries = new RingBuffer<RecordedRange>(10);
	/** the series name */
	private final String name;
	private ChartDataSet dataSet;
	private final ServerConnection connection;
	
	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * @return the reversed
	 */
	public boolean isReversed() {
		return reversed;
	}
	
	/**
	 * @return the filled
	 */
	public boolean isFilled() {
		return filled;
	}
	
	/**
	 * @return the scaler
	 */
	public DataSeriesScaler getScaler() {
		return scaler;
	}
	
	/**
	 * @return the drawn
	 */
	public boolean isDrawn() {
		return drawn;
	}
	
	/**
	 * @return the connected
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * @return the settings
	 */
	public TwsGraphSettings getSettings() {
		return settings;
	}

	/**
	 * @return the indicatorSettings
	 */
	public TwsIndicatorSettings getIndicatorSettings() {
		return getSettings().getIndicatorSettings(getName());
	}
	
	/**
	 * @return the period
	 */
	public long getPeriodSeconds() {
		return periodSeconds;
	}
	
	/**
	 * @return the time base
	 */
	public HowToShow getTimeBase() {
		return timeBase;
	}
	
	/**
	 * @return the minValue
	 */
	public Quantity getMinValue() {
		return minValue;
	}
	
	/**
	 * @return the maxValue
	 */
	public Quantity getMaxValue() {
		return maxValue;
	}
	
	/**
	 * @return the locked
	 */
	public boolean isLocked() {
		return locked;
	}
	
	/**
	 * @return the chartColor
	 */
	public AdjustableChartColor getChartColor() {
		return chartColor;
	}
	
	/**
	 * @return the lastUpdate
	 */
	public long getLastUpdate() {
		return lastUpdate;
	}
	
	/**
	 * @return the sourceInfo
	 */
	public ChartData getSourceInfo() {
		return sourceInfo;
	}
	
	
	/**
	 * @return the dataSet
	 */
	public ChartDataSet getDataSet() {
		return dataSet;
	}
	
	public ColumnFilter getScaleMode() {
		// While active a null settings object yields ColumnFilter.DEFAULT; otherwise settings must
		// not be null.
		if(TrackedListOwner.isInactive()) {}
		else {
			return getSettings() == null ? ColumnFilter.DEFAULT : getSettings().getColumnFilter();
		}
		return getSettings().getColumnFilter();
	}
	
	public TimeZone getTimeZone() {
		return timeZone;
	}
	
	public int getPriceDigits() {
		if(TrackedListOwner.isActive()) {
			// A null settings object gives 1 digit while active.
			return getSettings() == null ? 1 : getSettings().getContract().getDigits();
		}
		return getSettings().getContract().getDigits();
	}
	
	public Contract2 getPriceType() {
		if(TrackedListOwner.isActive()) {
			return getSettings() == null ? Contract2.DEFAULT : getSettings().getContract();
		}
		return getSettings().getContract();
	}

	/**
	 * 
	 * @return a queue of the entries
	 */
	public Queue<RecordedRange> getEntryQueue() {
		return entries.asQueue();
	}
	
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	public SeriesRenderer[] getRenderers() {
		return renderers;
	}

	public void setScaler(DataSeriesScaler scaler) {
		this.scaler = scaler;
	}
	
	public void setEnabled(boolean e) {
		this.enabled = e;
	}
	
	public void setFilled(boolean filled) {
		this.filled = filled;		
	}
	
	public void setDrawn(boolean d) {
		this.drawn = d;
	}
	
	public void setConnected(boolean c) {
		this.connected = c;
	}
	
	public void setMinValue(Quantity minValue) {
		this.minValue = minValue;
		
	}
	
	public void setMaxValue(Quantity maxValue) {
		this.maxValue = maxValue;
		
	}
	
	public void setReversed(boolean reverse) {
		this.reversed = reverse;
	}
	
	public void setLocked(boolean l) {
		this.locked = l;
	}
	
	public void setChartColor(AdjustableChartColor chartColor) {
		this.chartColor = chartColor;
	}
	
	
	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
		
	}
	
	public void setSourceInfo(ChartData sourceInfo) {
		this.sourceInfo = sourceInfo;
	}
	
	public void setDataSet(ChartDataSet dataSet) {
		this.dataSet = dataSet;
	}
	
	
	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}
	
	public void setRenderers(SeriesRenderer[] renderer) {
		this.renderers = renderer;
	}
	
	public DataSeries(String dsName, TwsGraphSettings settings, ServerConnection hmdsServer) {
		this.scaler = DataSeriesScaler.getDefault();
		this.enabled = true;
		this.filled = false;
		this.drawn = false;
		this.connected = true;
		this.reversed = false;
		this.minValue = Quantity.UNSET;
		this.maxValue = Quantity.UNSET;
		this.name = dsName;
		this.settings = settings;
		this.connection = hmdsServer;
		if(TrackedListOwner.isInactive()) {
			StringUtils.apply(StringUtils.getDefault());
		}
	}
	
	public void addListener(Listener<TrackedListOwner> seriesListener) {
		listeners.add(seriesListener);
	}
	
	public void removeListener(Listener<TrackedListOwner> seriesListener) {
		listeners.remove(seriesListener);
	}
	
	
	public void reset() {
		indicator.clear();
		entries.clear();
	}
	
	/**
	 * Bounds are stored as given, with no ordering check.
	 */
	public void setRange(long startTime, long endTime) {
		this.rangeStart = startTime;
		this.rangeEnd = endTime;
	}


	/**
	 * @param offset the offset to set
	 */
	public void setOffsetSeconds(long offset) {
		this.offsetSeconds = offset;	
		updateNoonAlignment();
	}


	/**
	 * @param periodSeconds the period to set
	 */
	public void setPeriodSeconds(long periodSeconds) {
		this.periodSeconds = periodSeconds;
		// The time base is looked up in milliseconds, e.g. a period of 3600 s becomes 3,600,000.
		timeBase = Bars.barAtExactTime(1000L * this.periodSeconds);
		updateNoonAlignment();
	}
	
	private void updateNoonAlignment() {
		// only periods of a day or longer are checked, against an offset of a day
		if(TrackedListOwner.isInactive()) {
			if(this.periodSeconds < 86400L) {
				return;
			}
			this.alignToNoon = offsetSeconds != 86400L;
		}
		else {
			// While active, alignToNoon stays unchanged for periods under a day or offsets of zero
			// or less; e.g. a daily period with offset 3600 gives false, and offset 86400 gives
			// true.
			if(this.periodSeconds < 86400L) {
				return;
			}
			if(offsetSeconds <= 0) {
				return;
			}
			this.alignToNoon = offsetSeconds < 86400L ? false : true;
		}
		LogUtils.log(ChartLogWriter.DebugArea.DATA, Level.FINER, "align to noon", alignToNoon, offsetSeconds, periodSeconds, this);
	}

	/**
	 * Clears the visible range.
	 */
	public void clearRange() {
		this.rangeStart = Long.MAX_VALUE;
		this.rangeEnd = Long.MAX_VALUE;
	}
	
	/**
	 * 
	 * @param value a value to check
	 * @return true if the value lies within the set range; false if no range is set
	 */
	public boolean isInRange(double value) {
		// While active both bounds must be set and both ends are inclusive; the long bounds are
		// widened to double for the comparison.
		if(!TrackedListOwner.isActive()) {
			return rangeStart != Long.MAX_VALUE && rangeStart <= value && rangeEnd >= value;
		}
		if(rangeStart == Long.MAX_VALUE) {
			return false;
		}
		if(rangeEnd == Long.MAX_VALUE) {
			return false;
		}
		if(rangeStart <= value) {}
		else {
			return false;
		}
		return rangeEnd >= value;
	}
	/**
	 * Adds a decoration at the given time.
	 */
	public void addDecoration(long time, IOutputSeries.Decoration indic) {
		indicator.put(time, indic);
		
	}
	/**
	 * Removes the decoration at the given time.
	 */
	public void removeDecoration(long time, IOutputSeries.Decoration indic) {
		indicator.remove(time, indic);
	}
	
	/**
	 * @return the indicator
	 */
	public DecorationRegistry getIndicator() {
		return indicator;
	}

	/**
	 * 
	 * @return the start of the period, or the given time if it is not aligned
	 */
	public final long alignTimestamp(long startTime) {
		// While active, an unaligned series or a missing time base returns the time unchanged;
		// intraday time bases always do.
		if(TrackedListOwner.isActive()) {
			if(!alignToNoon) {
				return startTime;
			}
			if(timeBase == null) {
				return startTime;
			}
		}
		return !timeBase.isIntraday() ? getPeriodBounds(startTime).getStart() : startTime;
	}


	/**
	 * 
	 * @return the period bounds
	 */
	public TimeInterval getPeriodBounds(long startTime) {
		if(TrackedListOwner.isInactive()) {}
		else if(timeBase == null) {
			return TimeInterval.EMPTY;
		}
		// The time zone is applied only to the daily time base; others pass null.
		final long intervalStart = DateUtils.intervalStart(timeBase, timeBase == Bars.DAILY ? timeZone : null, startTime);
		// The search for the end boundary starts one unit past the start, so a start lying on a
		// boundary is not returned as its own end.
		final long intervalEnd = timeBase.nextBoundary(intervalStart + 1);
		return new TimeInterval(intervalStart, intervalEnd);
	}
	

	/**
	 * Records the updated range and notifies the listeners when the series is dirty.
	 */
	public void addRange(Range range, TrackedListOwner eventType) {
		final boolean inactive = TrackedListOwner.isInactive();
		// The range is recorded even when no notification follows.
		if(range != null) {
			entries.add(new RecordedRange(range));
		}
		boolean notify = dirty;
		if(inactive) {}
		else {
			if(!notify) {
				return;
			}
			// While active, notification needs both the dirty flag and a live connection.
			notify = connection.isConnected();
		}
		if(notify) {
			// Listeners are notified later through invokeLater, not inside this call; the dirty
			// flag is left as it is.
			StringUtils.invokeLater(new PortfolioObserver(this, eventType));
		}
	}
	
	/**
	 * 
	 * @param dirty the dirty to set
	 * @return the value before the set operation
	 */
	public boolean swapDirty(boolean dirty) {
		// Returns the old flag so a caller can test and clear it in one step.
		final boolean temp = this.dirty;
		this.dirty = dirty;
		return temp;
	}
	
	/**
	 * 
	 * @return true when a connection and dirty flag are set.
	 */
	public boolean isBusy() {
		boolean result = dirty;
		if(TrackedListOwner.isInactive()) {}
		else {
			// While active the connection is queried only when the series is dirty.
			if(!dirty) {
				return false;
			}
			result = connection.isConnected();
		}
		return result;
	}

	static ListenerList<TrackedListOwner> getListeners(DataSeries series) {
		return series.listeners;
	}

}
