package solleza.freechartbridge;

import belvalio.chart.TwsGraphSettings;

import solleza.data.BaseSeries;
import solleza.data.ChartData;

/**
 * One graph of a chart as the plotting side sees it: the graph's settings and the bars it shows.
 * Item i of the bridge is bar i of the series, at the bar's time with its close as value.
 */
public class BridgeItem {

  private final TwsGraphSettings graphSettings;
  private final BaseSeries bars;

  public BridgeItem(TwsGraphSettings graphSettings, BaseSeries bars) {
    this.graphSettings = graphSettings;
    this.bars = bars;
  }

  /** The settings of the graph. */
  public TwsGraphSettings getGraphSettings() {
    return graphSettings;
  }

  /** The bars of the graph; null before any were loaded. */
  public BaseSeries getBars() {
    return bars;
  }

  /** Number of bars shown. */
  public int getItemCount() {
    return bars == null ? 0 : bars.size();
  }

  /** Time of the bar at index. */
  public long getTime(int index) {
    return bars.get(index).getTime();
  }

  /** Close of the bar at index. */
  public double getValue(int index) {
    ChartData bar = bars.get(index);
    return bar == null ? Double.NaN : bar.getClose();
  }

  /** The key the graph is listed under: its graph id, else its symbol. */
  public Comparable<?> getKey() {
    if (graphSettings == null) {
      return "";
    }
    return graphSettings.getGraphId() + ":" + String.valueOf(graphSettings.getSymbol());
  }
}
