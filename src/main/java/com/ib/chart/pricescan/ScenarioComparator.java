package com.ib.chart.pricescan;

import java.util.Comparator;

/**
 * Orders price scan series by their scenarios; series with a null key sort last.
 */
final class ScenarioComparator implements Comparator<PriceScanSeries> {
   @Override
   public int compare(PriceScanSeries s1, PriceScanSeries s2) {
      Scenario k1 = s1.getKey();
      Scenario k2 = s2.getKey();
      if (k1 == null || k2 == null) {
         return k1 == k2 ? 0 : (k1 == null ? 1 : -1);
      }
      return k1.compareTo(k2);
   }
}
