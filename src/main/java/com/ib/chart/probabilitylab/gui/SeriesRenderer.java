package com.ib.chart.probabilitylab.gui;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;

/**
 * Bar renderer of the probability chart: flat bars without shadow, each outlined in the color
 * the subclass gives for its series.
 */
abstract class SeriesRenderer extends XYBarRenderer {

  private static final long serialVersionUID = 1L;

  SeriesRenderer() {
    setBarPainter(new StandardXYBarPainter());
    setShadowVisible(false);
    setDrawBarOutline(true);
  }

  /** The outline color of the bars of the series. */
  protected abstract Color getOutlineColor(int series);

  @Override
  public Paint getItemOutlinePaint(int row, int column) {
    return getOutlineColor(row);
  }
}
