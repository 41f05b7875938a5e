/*
 * Serves as the top panel of a FinancialsChart parent. It reports its bounds back to the parent
 * and keeps the parent's domain axis range in step with them. Moving or resizing stores the new
 * top area on the parent and reapplies the range. Painting compares the screen data area of the
 * parent's chart panel with the stored bottom area. When they differ, it stores the new area,
 * reapplies the range and notifies the plot's listeners. Hover selection goes through a
 * HoverHandler, driven by the mouse motion listener added in the constructor.
 */
package com.ib.chart.finsum;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.List;

import feature.company.fundamentals.ui.ExecutionRecord;

import jutils.StringUtils;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.event.PlotChangeEvent;

/**
 * Extends {@link ConfigGuard} with a mouse motion listener for hover selection.
 *
 */
class FinancialsChartPanel extends ConfigGuard {

  final FinancialsChart parent;
  private final HoverHandler hoverHandler = new HoverHandler(this);

  FinancialsChartPanel(FinancialsChart parent, JFreeChart chart) {
     super(chart);
     this.parent = parent;
     this.addMouseMotionListener(new HoverMouseListener(this, parent));
  }

   void clearSelection() {
      // Selects nothing by passing null to the hover handler.
      this.hoverHandler.setSelected((TooltipData)null);
   }

   void selectAt(long time) {
      // Whatever the parent returns for this time, null included, becomes the selection.
      TooltipData tooltip = FinancialsChart.getTooltipAt(this.parent, time);
      this.hoverHandler.setSelected(tooltip);
   }

   @Override
   public void setSize(int width, int height) {
      super.setSize(width, height);
      // The stored area combines the current location with the new size, and the range is
      // reapplied to match.
      FinancialsChart.setTopArea(this.parent, new Rectangle(this.getX(), this.getY(), width, height));
      this.updateRange();
   }

   @Override
   public void setLocation(int x, int y) {
      super.setLocation(x, y);
      FinancialsChart.setTopArea(this.parent, new Rectangle(x, y, this.getWidth(), this.getHeight()));
      this.updateRange();
   }

   @Override
   public void paint(Graphics g) {
      FinancialsChart.refreshConfig(this.parent);
      StringUtils[] guard = ConfigGuard.getState();
      super.paint(g);
      Rectangle2D bottomArea = FinancialsChart.getChartPanel(this.parent).getScreenDataArea();
      if (guard != null) {
         // Nothing to update while the data area stays the same.
         if (StringUtils.areEqual(bottomArea, FinancialsChart.getBottomArea(this.parent))) {
            return;
         }
         // Storing the area first makes later paints return early until it moves again, so
         // listeners are notified once per change.
         FinancialsChart.setBottomArea(this.parent, bottomArea);
      }

      this.updateRange();
      FinancialSummaryPlot plot = FinancialsChart.getPlot(this.parent);
      if (guard != null) {
         if (plot == null) {
            return;
         }
         plot = FinancialsChart.getPlot(this.parent);
      }

      // The plot change event makes the chart listening to the plot redraw. The equality check
      // above keeps this from repeating on every paint.
      plot.notifyListeners(new PlotChangeEvent(FinancialsChart.getPlot(this.parent)));
   }

   /**
    * Does nothing until the parent has a domain axis and a non-empty periods list; the parent then
    * applies its range to that axis. When the shared state is null, the null checks are skipped.
    */
   private void updateRange() {
      StringUtils[] guard = ConfigGuard.getState();
      if (guard != null) {
         if (FinancialsChart.getDomainAxis(this.parent) == null) {
            return;
         }
      }

      List periods = FinancialsChart.getPeriods(this.parent);
      if (guard != null) {
         if (periods == null) {
            return;
         }

         periods = FinancialsChart.getPeriods(this.parent);
      }

      if (periods.isEmpty()) {
         return;
      }

      FinancialsChart.applyRange(this.parent, FinancialsChart.getDomainAxis(this.parent));
   }

   public void resetHover() {
      this.hoverHandler.clear();
   }

   /** Takes the table font for the hover tooltip and paints again. */
   void updateFonts() {
      this.setFont(ExecutionRecord.tableFont());
      this.repaint();
   }
}
