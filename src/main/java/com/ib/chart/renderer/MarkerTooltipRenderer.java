/*
 * Draws domain value markers itself, so each drawn marker line also registers a chart entity. That
 * entity's tooltip text is the marker label, unless the marker implements ChartEntityProviderIf
 * and builds its own entity. initialise saves the PlotRenderingInfo that later marker drawing uses
 * to reach the entity collection; other marker types go to the superclass.
 */
package com.ib.chart.renderer;

import com.ib.jolt.util.DontObfuscate;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRendererState;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;

@DontObfuscate
public class MarkerTooltipRenderer
  extends DelegatingXYItemRenderer {
  private PlotRenderingInfo info;
  /**
   * Pixels added on each side of a marker line when its entity area is built.
   */
  private double tolerance = 3.0D;

  public double getTolerance() {
    return this.tolerance;
  }

  public void setTolerance( double tolerance) {
    this.tolerance = tolerance;
  }

  public MarkerTooltipRenderer(AbstractXYItemRenderer delegate) {
    super(delegate);
  }

  @Override
  public XYItemRendererState initialise( Graphics2D g2, Rectangle2D dataArea, XYPlot plot, XYDataset data, PlotRenderingInfo info)
  {
    // Kept for drawDomainValueMarker; with a null info, markers are still drawn but get no entity.
    this.info = info;
    XYItemRendererState state = super.initialise(g2, dataArea, plot, data, info);
    return state;
  }

  @Override
  public void drawDomainMarker( Graphics2D g2, XYPlot plot, ValueAxis axis, Marker marker, Rectangle2D dataArea) {
    if (marker instanceof ValueMarker) {
      drawDomainValueMarker(g2, plot, axis, (ValueMarker)marker, dataArea);
    } else
      super.drawDomainMarker(g2, plot, axis, marker, dataArea);
  }

  private void drawDomainValueMarker(Graphics2D g2, XYPlot plot, ValueAxis axis, ValueMarker marker, Rectangle2D dataArea)
  {
    double value = marker.getValue();

    Range range = axis.getRange();

    // Markers outside the axis range get neither a line nor an entity.
    boolean skip = !( range.contains(value) );
    if (skip) {
      return;
    }

    double v = axis.valueToJava2D(value, dataArea, plot.getDomainAxisEdge());
    Line2D line = null;
    PlotOrientation orientation = plot.getOrientation();
    if (orientation == PlotOrientation.HORIZONTAL)
      line = new Line2D.Double(dataArea.getMinX(), v, dataArea.getMaxX(), v);
    else {
      line = new Line2D.Double(v, dataArea.getMinY(), v, dataArea.getMaxY());
    }
    Composite saveComposite = g2.getComposite();
    // Paint and stroke come from the marker getters, so a SelectableValueMarker draws with its
    // selected paint and stroke while selected.
    g2.setComposite(AlphaComposite.getInstance(3, marker
      .getAlpha()));
    g2.setPaint(marker.getPaint());
    g2.setStroke(marker.getStroke());
    g2.draw(line);
    if (this.info != null) {
          EntityCollection entities = this.info.getOwner().getEntityCollection();
          if (entities != null) {
            Rectangle2D entityArea = line.getBounds2D();
            double tolerance = getTolerance();
            double x = entityArea.getMinX() - tolerance;
            double y = entityArea.getMinY() - tolerance;
            // Example: a vertical line at x 100 from y 10 to 210 with tolerance 3 gives x 97, y 7,
            // width 6 and height 206.
            double w = entityArea.getWidth() + 2.0D * tolerance;
            double h = entityArea.getHeight() + 2.0D * tolerance;
            entityArea.setRect(x, y, w, h);
            ChartEntity entity = (marker instanceof ChartEntityProviderIf) ? ((ChartEntityProviderIf)marker).createEntity(entityArea) : new ChartEntity(entityArea, marker.getLabel());
            // A provider may return null, in which case the marker is drawn but not hit-testable.
            if (entity != null) {
              entities.add(entity);
            }
          }
    }

    g2.setComposite(saveComposite);
  }


}
