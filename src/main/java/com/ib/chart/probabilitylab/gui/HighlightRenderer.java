/*
 * A series renderer with fixed fill and outline colors that draws a marker dot over the label of
 * each item whose x value is in a highlight set. Positive and negative label positions are taken
 * from the chart's shared constants.
 */
package com.ib.chart.probabilitylab.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.Set;

import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;

class HighlightRenderer extends SeriesRenderer {
  
  /**
   * This may be null, and then nothing is highlighted; an item matches only when its boxed x value
   * equals an entry exactly.
   */
  private final Set<Double> highlightValues;
  private final Color itemColor;  
  private final Color outlineColor;
  
  
  @Override
  protected Color getOutlineColor(final int series) {
    return outlineColor;
  }

  
  HighlightRenderer(Set<Double> hValues, Color fillColor, Color outline) {
    highlightValues = hValues;
    itemColor = fillColor;
    outlineColor = outline;
    setBasePositiveItemLabelPosition(ProbabilityChart.POSITIVE_LABEL_POSITION);
    setBaseNegativeItemLabelPosition(ProbabilityChart.NEGATIVE_LABEL_POSITION);
  }
  
  @Override
  public Paint getItemPaint(int row, int pseries) {
    return itemColor;
  }
  
  
  @Override
  protected void drawItemLabel(Graphics2D g2, XYDataset data, int pseries
                 , int row, XYPlot plot, XYItemLabelGenerator generator
                 , Rectangle2D bounds, boolean positive) {
    // The normal label is drawn first, so the dot is painted on top of it.
    super.drawItemLabel(g2, data, pseries, row, plot, generator, bounds, positive);
    // The dataset is assumed to be a DefaultTableXYDataset; any other XYDataset throws
    // ClassCastException.
    DefaultTableXYDataset dataset = (DefaultTableXYDataset)data;
    XYSeries series = dataset.getSeries(pseries);
    XYDataItem item = series.getDataItem(row);
    boolean hilite = false;
    // Items that are null or have no x value are never highlighted.
    if (highlightValues != null && item != null && item.getX() != null) {
      hilite = highlightValues.contains(item.getXValue());
    }
    if (hilite) {
      PlotDrawing.drawMarkerDot(g2, bounds);
    }
  }
  
}
