/*
 * Paints a vertical line at the mouse's x over the density chart, tracks the pointer from the
 * layer's mouse events, and clears the line when the mouse leaves; motion handling and painting
 * both wait until the chart reports ready.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.ProbabilityColors;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

/**
 * Layer over the density chart that draws a vertical cursor line where the mouse is. Mouse motion
 * that arrives before the chart is filled is replayed once it is.
 */
public class PdfChartLayerPanel extends AbstractLayerUI<JComponent> {

  private final PdfChartHandler chart;
  private Point cursor;

  public PdfChartLayerPanel(PdfChartHandler chart) {
    this.chart = chart;
  }

  static PdfChartHandler getChart(PdfChartLayerPanel panel) {
    return panel.chart;
  }

  @Override
  protected void processMouseMotionEvent(MouseEvent event, JXLayer<? extends JComponent> layer) {
    if (!chart.isReady()) {
      // Until the chart is ready the event is passed to MouseMotionDeferral on a later EDT turn,
      // and the wrapped chart does not receive it now.
      SwingUtilities.invokeLater(new MouseMotionDeferral(this, event, layer));
      return;
    }
    super.processMouseMotionEvent(event, layer);
    // Converted to layer coordinates because the event's source may be a child component; setDirty
    // then has the layer repainted.
    cursor = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), layer);
    setDirty(true);
  }

  @Override
  protected void processMouseEvent(MouseEvent event, JXLayer<? extends JComponent> layer) {
    super.processMouseEvent(event, layer);
    if (event.getID() == MouseEvent.MOUSE_EXITED) {
      cursor = null;
      setDirty(true);
    }
  }

  @Override
  protected void paintLayer(Graphics2D g2, JXLayer<? extends JComponent> layer) {
    // The wrapped chart is painted first, so the cursor line lies on top and spans the layer's
    // full height.
    super.paintLayer(g2, layer);
    Point p = cursor;
    if (p != null && chart.isReady()) {
      g2.setColor(ProbabilityColors.ACCENT_COLOR);
      g2.drawLine(p.x, 0, p.x, layer.getHeight());
    }
  }
}
