/*
 * Base for updaters that combine several chart series into one reference series. Subclasses
 * rebuild the reference in update from the merged times of collectTimes, and reset clears it.
 */
package solleza.update;

import solleza.update.SeriesUpdater;

import java.util.ArrayList;
import java.util.Collections;

public abstract class SeriesAggregator implements SeriesUpdater {

  private final solleza.freechartbridge.ChartSeries[] series;
  private final solleza.freechartbridge.ChartSeries reference;
  
  public solleza.freechartbridge.ChartSeries getReference() {
    return reference;
  }

  public solleza.freechartbridge.ChartSeries[] getSeries() {
    return series;
  }
  
  public SeriesAggregator(solleza.freechartbridge.ChartSeries[] series, solleza.freechartbridge.ChartSeries reference) {
    this.series = series;
    this.reference = reference;
  }
  

  /**
   * Builds a sorted list of distinct times across all series, skipping Long.MAX_VALUE. Binary
   * search finds each insertion point and drops duplicates, so times 1, 3 and 2, 3 give 1, 2, 3.
   */
  public ArrayList<solleza.calculators.TimeKey> collectTimes() {
    ArrayList<solleza.calculators.TimeKey> marketDataObjects = new ArrayList<solleza.calculators.TimeKey>();
    
    for (int j = 0; j < series.length; j++) {
      int sz = series[j].getItemCount();
      for (int i = 0; i < sz; i++) {
        long t = series[j].getTime(i);
        if (t != Long.MAX_VALUE) {
          solleza.calculators.TimeKey v = new solleza.calculators.TimeKey(t);
          int idx = Collections.binarySearch(marketDataObjects, v);
          if (idx < 0)
            marketDataObjects.add(-idx - 1, v);
        }
      }
    }
    return marketDataObjects;
  }

  @Override
  public void reset() {
    reference.clear();
  }
}
