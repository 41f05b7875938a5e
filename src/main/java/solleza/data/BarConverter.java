package solleza.data;

import java.util.Date;

import jconnection.service.ServiceName;

import solleza.freechartbridge.ChartBridgeState;
import solleza.xml.Bar;

/**
 * Turns the bars of a query result into bars of a series. Subclasses say how one bar's values are
 * stored; this class runs them over the bars and adds up the outcome.
 */
abstract class BarConverter {

  /** The "what to show" of the bars this converts; null for bars of any kind. */
  private final String whatToShow;

  protected BarConverter(String whatToShow) {
    this.whatToShow = whatToShow;
  }

  public String getWhatToShow() {
    return whatToShow;
  }

  /** Whether bars asked for with the "what to show" are converted here. */
  public boolean accepts(String requested) {
    return whatToShow == null || whatToShow.equalsIgnoreCase(requested);
  }

  /**
   * Stores one bar in the series. startTime is the start of the query, barStart and barEnd the
   * bounds of the bar's interval; the result's primary code is the index the bar was stored at.
   */
  protected abstract Status buildResult(Bar bar, BaseSeries series, ChartBridgeState chartState, Date date,
      long startTime, long barStart, long barEnd, boolean forceRescale, boolean isFiveSecondBar,
      ServiceName serviceName);

  /**
   * Stores the bars one after the other, each over the interval of one bar length from its time.
   * The result's primary code is the index of the last bar stored; UNSET when none was.
   */
  public Status convert(Iterable<Bar> bars, BaseSeries series, ChartBridgeState chartState, long startTime,
      long barLength, boolean forceRescale, ServiceName serviceName) {
    Status result = Status.UNSET;
    if (bars == null || series == null) {
      return result;
    }
    for (Bar bar : bars) {
      long barStart = bar.getTimeMillis();
      Status status = buildResult(bar, series, chartState, new Date(barStart), startTime, barStart,
          barStart + Math.max(0L, barLength), forceRescale, false, serviceName);
      if (status.isPrimaryValid()) {
        result = Status.withPrimaryOf(result, status.getPrimary());
      }
    }
    return result;
  }
}
