package solleza.freechartbridge;

import java.util.Date;

import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

import belvalio.chart.TwsGraphSettings;

import solleza.calculators.DataPoint;
import solleza.data.DataOrigin;

/**
 * A line of a chart as a JFreeChart series: one value per time, x being the time in milliseconds.
 * A gap is stored as a NaN value, which the line renderers leave undrawn.
 */
public class ChartSeries extends XYSeries implements solleza.misc.PromoAction {

  private TwsGraphSettings settings;
  private DataOrigin lastOrigin;
  private int inProgressIndex = -1;

  public ChartSeries(String name) {
    super(name, true, false);
  }

  public String getName() {
    return String.valueOf(getKey());
  }

  public TwsGraphSettings getSettings() {
    return settings;
  }

  public void setSettings(TwsGraphSettings settings) {
    this.settings = settings;
  }

  public DataOrigin getLastOrigin() {
    return lastOrigin;
  }

  /** XYSeries synchronizes its changes on the series itself. */
  @Override
  public Object getLock() {
    return this;
  }

  @Override
  public int size() {
    return getItemCount();
  }

  /** Time of the item at the index. */
  public long getTime(int index) {
    return getX(index).longValue();
  }

  /** Value at the time, or a missing point when the series has none there. */
  public DataPoint getPoint(long time) {
    int index = indexOf(time);
    if (index < 0) {
      return DataPoint.missing(time);
    }
    double value = getY(index).doubleValue();
    return Double.isNaN(value) ? DataPoint.missing(time) : new DataPoint(time, value);
  }

  /**
   * Sets the value at the time, adding a point or replacing the one there.
   *
   * @param inProgress whether the point may still change, as the last point of a live bar
   * @return index of the point
   */
  public int add(boolean inProgress, Date time, double value, DataOrigin origin) {
    return put(inProgress, time.getTime(), value, true, origin);
  }

  protected int put(boolean inProgress, long time, double value, boolean notify, DataOrigin origin) {
    lastOrigin = origin;
    int index = indexOf(time);
    if (index >= 0) {
      Number old = getY(index);
      if (old == null || Double.compare(old.doubleValue(), value) != 0) {
        updateByIndex(index, value);
      }
    } else {
      add(new XYDataItem(time, value), notify);
      index = indexOf(time);
    }
    inProgressIndex = inProgress ? index : -1;
    return index;
  }

  /** Index of the point still being filled, or -1. */
  public int getInProgressIndex() {
    return inProgressIndex;
  }

  @Override
  public void clear() {
    inProgressIndex = -1;
    super.clear();
  }
}
