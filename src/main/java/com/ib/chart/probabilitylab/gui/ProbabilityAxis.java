/*
 * Value axis whose labels come from the base draw, but whose label width is measured against the
 * fixed tick list given to its constructor rather than the ticks passed in at draw time. After the
 * base draw it paints its own tick marks through a ProbabilityTickPainter, but only once setModel
 * has supplied a model. Labels are formatted by an AwayConnectionListener format passed to
 * StringUtils.composite together with any override. Static accessors expose the model and label
 * format to other classes in the package.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.ControlFlags;
import com.ib.chart.charting.axis.RenderedLabelAxis;
import com.ib.chart.charting.axis.TickPainter;

import feature.probabilitylab.model.ProbabilityModel;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.List;

import jutils.StringUtils;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.ui.RectangleEdge;

/**
 * Axis that measures tick label widths from a fixed list of ticks and draws its own tick marks
 * once a model is set.
 */
public class ProbabilityAxis extends ControlFlags
    implements RenderedLabelAxis {
  /**
   * Used only to measure label width.
   */
  private final List ticks;
  private final MarkerProvider labelFormat;
  private final NumberFormat numberFormat = new AwayConnectionListener(this);
  private final TickPainter tickRenderer = new ProbabilityTickPainter(this, this, new ProbabilityLevels(this));
  private ProbabilityModel model;

  protected void setModel(ProbabilityModel model) {
    this.model = model;
  }

  protected ProbabilityAxis(String label, List ticks, MarkerProvider labelFormat) {
    super(label);
    this.ticks = ticks;
    this.labelFormat = labelFormat;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected double findMaximumTickLabelWidth(List ticks, Graphics2D g2, Rectangle2D drawArea,
      boolean vertical) {
    // ignore the input ticks
    return super.findMaximumTickLabelWidth(this.ticks, g2, drawArea, vertical);
  }

  @Override
  public void drawTicks(Graphics2D g2, double cursor, Rectangle2D dataArea, RectangleEdge edge) {
    // Until setModel is called, labels are still drawn by the base draw but no tick marks are.
    if (model == null) {
      return;
    }

    tickRenderer.paint(g2, cursor, dataArea, edge);
  }

  @Override
  public NumberFormat getTickFormat() {
    return StringUtils.composite(new NumberFormat[]{numberFormat, getNumberFormatOverride()});
  }

  @Override
  public float[] calculateAnchorPoint(ValueTick tick, double cursor, Rectangle2D dataArea,
      RectangleEdge edge) {
    // Goes through calculateTickAnchor to the base computation.
    return calculateTickAnchor(tick, cursor, dataArea, edge);
  }

  @Override
  public AxisState draw(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea,
      RectangleEdge edge, PlotRenderingInfo plotState) {
    // get the callback to render the labels
    AxisState state = super.draw(g2, cursor, plotArea, dataArea, edge, plotState);

    // draw our own tick marks
    drawTicks(g2, cursor, dataArea, edge);
    return state;
  }

  /**
   * Public route to the base anchor calculation that bypasses the override above.
   */
  public float[] calculateTickAnchor(ValueTick tick, double cursor, Rectangle2D dataArea,
      RectangleEdge edge) {
    return super.calculateAnchorPoint(tick, cursor, dataArea, edge);
  }

  static ProbabilityModel getModelOf(ProbabilityAxis probabilityAxis) {
    return probabilityAxis.model;
  }

  static MarkerProvider getLabelFormatOf(ProbabilityAxis probabilityAxis) {
    return probabilityAxis.labelFormat;
  }
}
