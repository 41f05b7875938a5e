/*
 * Turns one bar into a series update: it scales the bar's prices and volume, passes them to the
 * series along with the bar's times and origin, and wraps the integer result in a Status.
 */
package solleza.data;

import solleza.freechartbridge.ChartBridgeState;
import solleza.xml.Bar;
import jconnection.service.ServiceName;

import java.util.Date;

import jutils.StringUtils;

class DefaultCalculator extends BarConverter
{
  private DefaultCalculator()
  {
    super(null);
  }
  
  @Override
  protected Status buildResult(Bar bar, BaseSeries series, ChartBridgeState chartState, Date date, long startTime, long barStart, long barEnd, boolean firstFlag, boolean secondFlag, ServiceName serviceName)
  {
    double open = normalizePercent(bar.getOpen());
    double close = normalizePercent(bar.getClose());
    double high = normalizePercent(bar.getHigh());
    double low = normalizePercent(bar.getLow());
    double volume = normalizePercent(bar.getVolume());
    boolean complete = bar.isComplete();
    DataOrigin origin = DataOrigin.fromService(serviceName);
    // The offset argument is barStart minus startTime, for example 60000 when barStart is 60000
    // above startTime.
    int result = series.computeResult(bar.getIndex(), high, low, open, close, volume, date, new Date(barStart), new Date(barEnd), complete, origin, barStart - startTime, firstFlag, secondFlag);
    Status status = Status.UNSET;
    // A negative result returns the shared UNSET instance; zero or more creates a new Status.
    return Status.withPrimaryOf(status, result);
  }
  
  private static double normalizePercent(double value)
  {
    double d = value;
    // Divides only values StringUtils.isValid accepts, so 12345 becomes 123.45 and rejected values
    // pass through unchanged.
    if (StringUtils.isValid(d)) {
      d /= 100.0D;
    }
    return d;
  }
}
