/*
 * A table XY dataset whose interval start and end x values come from each item's stored range, so
 * bars span their recorded width.
 */
package com.ib.chart.probabilitylab.gui;

import org.jfree.data.xy.DefaultTableXYDataset;

class RangeDataset extends DefaultTableXYDataset {

  RangeDataset() {
    // The true argument turns on DefaultTableXYDataset's auto-prune flag.
    super(true);
  }

  @Override
  public Number getEndX(int series, int item) {
    // Every item in the series must be a RangeDataItem, or the cast fails.
    RangeDataItem i = (RangeDataItem)getSeries(series).getDataItem(item);
    return i == null ? null : i.getEnd();
  }

  @Override
  public Number getStartX(int series, int item) {
    RangeDataItem i = (RangeDataItem)getSeries(series).getDataItem(item);
    return i == null ? null : i.getStart();
  }
}
