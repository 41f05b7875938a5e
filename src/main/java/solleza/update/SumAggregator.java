/*
 * Fills the reference series with the sum of all source series at each merged time.
 */
package solleza.update;

import solleza.data.DataOrigin;

import java.util.ArrayList;
import java.util.Date;

public class SumAggregator extends SeriesAggregator  {

  public SumAggregator(solleza.freechartbridge.ChartSeries[] series, solleza.freechartbridge.ChartSeries reference) {
    super(series, reference);
  }

  @Override
  public void update() {
    getReference().clear();
    getReference().setSettings(getSeries()[0].getSettings());
    ArrayList<solleza.calculators.TimeKey> marketDataObjects = collectTimes();
    
    for (int i = 0; i< marketDataObjects.size(); i++) {
      long t = marketDataObjects.get(i).getTime();
      // Double.MAX_VALUE marks both a missing value and an empty sum. Values 2, missing and 5 give
      // 7, and a time where every series is missing adds no point.
      double sum = Double.MAX_VALUE;
      for (int j = 0; j < getSeries().length; j++) {
        solleza.calculators.DataPoint d = getSeries()[j].getPoint(t);
        double v = d.getValue();
        if (v != Double.MAX_VALUE)
          if (sum == Double.MAX_VALUE)
            sum = v;
          else
            sum += v;
      }
      if (sum != Double.MAX_VALUE)
        getReference().add(false, new Date(t), sum, DataOrigin.calculated);
    }
  }
  
}
