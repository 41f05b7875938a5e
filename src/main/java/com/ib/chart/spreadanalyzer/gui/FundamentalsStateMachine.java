/*
 * Extends a JFreeChart XY plot so that clicks toggle a selection of x values. handleClick maps the
 * clicked pixel to a domain value and snaps it to the nearest x of series 0. It then adds that
 * value to the set or removes it, fires a change event and passes a snapshot of the set to the
 * listener. drawAnnotations reads a snapshot of the same set to draw the dashed markers. Every
 * read and write of the set here locks on the set itself.
 */
package com.ib.chart.spreadanalyzer.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * XY plot whose items the user selects by clicking: a click toggles the item nearest to it in the
 * selected set and tells the selection listener. Selected items are marked by a dashed vertical
 * line.
 */
public class FundamentalsStateMachine extends XYPlot {

  private static final long serialVersionUID = 1L;
  private static final Stroke SELECTION_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
      BasicStroke.JOIN_MITER, 10.0f, new float[] { 4.0f, 4.0f }, 0.0f);

  private final transient SelectionActionListener actionListener;
  private final Set<Double> selectedItems;
  private Color selectionColor = Color.GRAY;

  public FundamentalsStateMachine(SelectionActionListener actionListener, XYDataset sourceData,
      NumberAxis domainAxis, NumberAxis rangeAxis, XYLineAndShapeRenderer rend, Set<Double> selectedItems) {
    super(sourceData, domainAxis, rangeAxis, rend);
    this.actionListener = actionListener;
    // A set that is passed in is kept rather than copied, so the caller sees each toggle in it.
    // Null gets an empty set that keeps insertion order.
    this.selectedItems = selectedItems == null ? new LinkedHashSet<Double>() : selectedItems;
  }

  public void setSelectionColor(Color color) {
    selectionColor = color;
    fireChangeEvent();
  }

  /** The x values of the selected items, in selection order. */
  public Set<Double> getSelectedItems() {
    // The copy is taken under the lock, so callers can iterate it while later clicks change the
    // live set.
    synchronized (selectedItems) {
      return Collections.unmodifiableSet(new LinkedHashSet<>(selectedItems));
    }
  }

  @Override
  public void handleClick(int x, int y, PlotRenderingInfo info) {
    super.handleClick(x, y, info);
    Rectangle2D dataArea = info.getDataArea();
    // Clicks outside the data area, or with no series, change nothing. super.handleClick has
    // already run by this point.
    if (!dataArea.contains(x, y) || getDataset() == null || getDataset().getSeriesCount() == 0) {
      return;
    }
    // Converts the pixel to a domain value using the axis range currently shown.
    double value = getDomainAxis().java2DToValue(x, dataArea, getDomainAxisEdge());
    Double nearest = nearestX(value);
    if (nearest == null) {
      return;
    }
    synchronized (selectedItems) {
      // remove returns false when the value was not selected. So one click adds an item, and a
      // second click on the same item removes it.
      if (!selectedItems.remove(nearest)) {
        selectedItems.add(nearest);
      }
    }
    // The change event makes the plot repaint, so drawAnnotations shows the new markers. The
    // listener gets a snapshot that is taken outside the lock.
    fireChangeEvent();
    if (actionListener != null) {
      actionListener.selectionChanged(getSelectedItems());
    }
  }

  /** The x value of the item of the first series nearest to the value, null without items. */
  private Double nearestX(double value) {
    XYDataset data = getDataset();
    Double nearest = null;
    double distance = Double.MAX_VALUE;
    for (int i = 0; i < data.getItemCount(0); i++) {
      double x = data.getXValue(0, i);
      // The strict less-than keeps the first of two equally near items. Example: with x values 1,
      // 2 and 3, a click at 2.4 picks 2, because 0.4 is smaller than 0.6.
      if (Math.abs(x - value) < distance) {
        distance = Math.abs(x - value);
        nearest = Double.valueOf(x);
      }
    }
    return nearest;
  }

  @Override
  public void drawAnnotations(Graphics2D g2, Rectangle2D dataArea, PlotRenderingInfo info) {
    super.drawAnnotations(g2, dataArea, info);
    Set<Double> selected = getSelectedItems();
    if (selected.isEmpty()) {
      return;
    }
    Stroke oldStroke = g2.getStroke();
    Color oldColor = g2.getColor();
    g2.setStroke(SELECTION_STROKE);
    g2.setColor(selectionColor);
    for (Double x : selected) {
      double java2D = getDomainAxis().valueToJava2D(x.doubleValue(), dataArea, getDomainAxisEdge());
      // Selected values that lie outside the visible domain range are skipped instead of being
      // drawn outside the area.
      if (java2D >= dataArea.getMinX() && java2D <= dataArea.getMaxX()) {
        g2.draw(new Line2D.Double(java2D, dataArea.getMinY(), java2D, dataArea.getMaxY()));
      }
    }
    // Restoring the stroke and colour keeps the dash pattern out of later drawing on the same
    // Graphics2D.
    g2.setStroke(oldStroke);
    g2.setColor(oldColor);
  }
}
