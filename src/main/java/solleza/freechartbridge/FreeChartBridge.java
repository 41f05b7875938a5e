package solleza.freechartbridge;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solleza.calculators.DataPoint;

import solleza.data.DataOrigin;

import jutils.Quantity;

/**
 * A chart line fed by live updates: prices, gaps where no price is known, and volumes that
 * several instruments may add to.
 */
public class FreeChartBridge extends ChartSeries {

  // Volume each instrument contributed to the point at a time; the point shows their sum.
  private final Map<Long, Map<Object, Double>> volumes = new HashMap<>();

  public FreeChartBridge(String name) {
    super(name);
  }

  private volatile solleza.data.SeriesDescriptor descriptor;

  /** How the series is drawn; null while it was not said. */
  public solleza.data.SeriesDescriptor getDescriptor() {
    return descriptor;
  }

  public void setDescriptor(solleza.data.SeriesDescriptor descriptor) {
    this.descriptor = descriptor;
  }

  private volatile boolean active = true;

  /** Whether the series belongs to the instrument the chart shows now. */
  public boolean isActive() {
    return active;
  }

  /** Turns the series on or off; returns the points with a value when it is on, none when off. */
  public List<DataPoint> setActive(boolean active) {
    this.active = active;
    List<DataPoint> points = new ArrayList<>();
    if (!active) {
      return points;
    }
    synchronized (getLock()) {
      for (int i = 0; i < size(); i++) {
        double value = getY(i).doubleValue();
        if (!Double.isNaN(value)) {
          points.add(new DataPoint(getTime(i), value));
        }
      }
    }
    return points;
  }

  /**
   * Sets the value at the time.
   *
   * @param changed whether listeners are told; unchanged values are stored silently
   * @return index of the point
   */
  public int addPoint(boolean inProgress, Date time, double value, boolean changed, DataOrigin origin) {
    return put(inProgress, time.getTime(), value, changed, origin);
  }

  /** Sets the value at the time; listeners are told only when it differs from the stored one. */
  public int addValue(boolean inProgress, Date time, double value, DataOrigin origin) {
    return addPoint(inProgress, time, value, hasChanged(time, value), origin);
  }

  /** The point whose period holds the time: the last one at or before it, or the time itself before any. */
  public jutils.TimeValue getPointAt(long time) {
    synchronized (getLock()) {
      for (int i = size() - 1; i >= 0; i--) {
        if (getTime(i) <= time) {
          return new jutils.TimeValue(getTime(i), getY(i).doubleValue());
        }
      }
    }
    return new jutils.TimeValue(time, Double.NaN);
  }

  /** Period of the last point, or null without points; it is closed unless still being filled. */
  public LastPeriod getLast() {
    synchronized (getLock()) {
      int last = size() - 1;
      if (last < 0) {
        return null;
      }
      long start = getTime(last);
      solleza.settings.HowToShow step = getSettings() == null ? null : getSettings().bu();
      long length = step == null ? 0 : Math.max(0, step.getPeriodMillis());
      return new LastPeriod(start, start + length, getInProgressIndex() != last);
    }
  }

  /** Marks the time as having no value, so the line is broken there. */
  public void addGap(Date time) {
    put(false, time.getTime(), Double.NaN, true, getLastOrigin());
  }

  /** Whether the value differs from the one stored at the time. */
  public boolean hasChanged(Date time, double value) {
    int index = indexOf(time.getTime());
    if (index < 0) {
      return true;
    }
    double current = getY(index).doubleValue();
    return Double.compare(current, value) != 0;
  }

  /** Whether a point at the time already holds the value. */
  public boolean hasPointAt(Date time, double value) {
    return !hasChanged(time, value);
  }

  /** Whether the time starts a new volume point. */
  public boolean isNewPeriod(Date time, Quantity volume) {
    return indexOf(time.getTime()) < 0;
  }

  /** Sets the instrument's volume at the time; the point shows the sum over instruments. */
  public int updateVolume(Object instrumentKey, Date time, Quantity volume, DataOrigin origin) {
    return updateVolume(instrumentKey, time, volume, isNewPeriod(time, volume), origin);
  }

  /**
   * As above; a new period starts the sum afresh, dropping what other instruments reported for an
   * earlier use of the time.
   */
  public int updateVolume(Object instrumentKey, Date time, Quantity volume, boolean newPeriod, DataOrigin origin) {
    long t = time.getTime();
    Map<Object, Double> byInstrument = volumes.computeIfAbsent(t, k -> new HashMap<>());
    if (newPeriod) {
      byInstrument.clear();
    }
    double value = volume != null && volume.isValid() ? volume.doubleValue() : 0d;
    byInstrument.put(instrumentKey, value);
    double sum = 0d;
    for (double v : byInstrument.values()) {
      sum += v;
    }
    return put(true, t, sum, true, origin);
  }

  @Override
  public void clear() {
    volumes.clear();
    super.clear();
  }
}
