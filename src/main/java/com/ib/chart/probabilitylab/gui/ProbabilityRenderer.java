/*
 * A selection state machine that records the current data area on the handler before every
 * annotation pass, and forwards plot change events only while the handler's notify flag is set.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.spreadanalyzer.gui.FundamentalsStateMachine;
import com.ib.chart.spreadanalyzer.gui.SelectionActionListener;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Set;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;

class ProbabilityRenderer extends FundamentalsStateMachine {

  final PdfChartHandler owner;
  
  ProbabilityRenderer(PdfChartHandler owner, SelectionActionListener actionListener, XYDataset sourceData, NumberAxis domainAxis, NumberAxis rangeAxis, XYLineAndShapeRenderer rend, Set selectedItems) {
    super(actionListener, sourceData, domainAxis, rangeAxis, rend, selectedItems);
    this.owner = owner;
  }

  @Override
  public void drawAnnotations(Graphics2D g2d, final Rectangle2D dataArea, PlotRenderingInfo info) {
    // The handler is updated before the base annotations are drawn, so anything that reads its
    // data area during them sees this pass's bounds.
    PdfChartHandler.updateDataArea(owner, dataArea);
    super.drawAnnotations(g2d, dataArea, info);
  }

  @Override
  public void notifyListeners(final PlotChangeEvent event) {
    // While the flag is false, events are dropped rather than held back, so listeners never see
    // those changes.
    if (PdfChartHandler.getNotifyFlag(owner).get()) {
      super.notifyListeners(event);
    }
  }

}
