/*
 * Fills the reference series with the ratio of the second source series to the first, at every
 * time found in any source series.
 */
package solleza.update;

import solleza.data.DataOrigin;

import java.util.ArrayList;
import java.util.Date;

import jutils.StringUtils;

public class RatioAggregator extends SeriesAggregator {

  public RatioAggregator(solleza.freechartbridge.ChartSeries[] series, solleza.freechartbridge.ChartSeries reference) {
    super(series, reference);
  }

  @Override
  public void update() {
    getReference().clear();
    getReference().setSettings(getSeries()[0].getSettings());
    ArrayList<solleza.calculators.TimeKey> marketDataObjects = collectTimes();
    
    for (int i = 0; i< marketDataObjects.size(); i++) {
      long t = marketDataObjects.get(i).getTime();
      solleza.calculators.DataPoint d1 = getSeries()[0].getPoint(t);
      solleza.calculators.DataPoint d2 = getSeries()[1].getPoint(t);
      double v1 = d1.getValue();
      double v2 = d2.getValue();
      // A point is written only when both values pass StringUtils.isValid. With 4 in the first
      // series and 10 in the second, the point is 2.5.
      if (StringUtils.isValid(v1) && StringUtils.isValid(v2))
        getReference().add(false, new Date(t), v2 / v1, DataOrigin.calculated);
    }
    
  }

}
