/*
 * An XY item that also holds a bar width, a start and end x derived from it, and lower and upper
 * values that decide whether the range is reversed.
 */
package com.ib.chart.probabilitylab.gui;

import org.jfree.data.xy.XYDataItem;

class RangeDataItem extends XYDataItem {

  private final Number width;
  private final Double end, start;
  private final Number lower;
  private final Number upper;
  
  public Number getEnd() { return end; }
  public Number getStart() { return start; }
  public Number getWidth() { return width; }
  public double getWidthValue() {
    return width.doubleValue();
  }

  public double getLowerValue() {
    return lower.doubleValue();
  }
  
  public double getUpperValue() {
    return upper.doubleValue();
  }
  


  public RangeDataItem(double x, double y, double w, double lower, double upper) {
    super(x, y);
    this.width = w;
    // The end is x plus the width; for example, x 100 and width 5 give a start of 100 and an end
    // of 105.
    this.end = x + w;
    this.start = x;
    this.lower = lower;
    this.upper = upper;
  }

  
  public RangeDataItem(Number x, Number y, Number w, Number lower, Number upper) {
    super(x, y);
    this.width = w;
    // With a null x, start and end stay null; a null width with a non-null x throws
    // NullPointerException.
    this.end = x != null ? new Double(x.doubleValue() + w.doubleValue()) : null;
    this.start = x != null ? new Double(x.doubleValue()) : null;
    this.lower = lower;
    this.upper = upper;
  }

  
  public boolean isReversed() {
    // A range is reversed only when lower is strictly greater than upper, so equal bounds count as
    // not reversed.
    return lower.doubleValue() > upper.doubleValue();
  }
  
}
