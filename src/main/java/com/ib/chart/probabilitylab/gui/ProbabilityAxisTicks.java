/*
 * Horizontal axis tied to a PdfChartHandler. On each refresh it builds ticks from the handler's
 * model and points through TickLabelStrategy.OPTION_TICKS, and it takes its font type from the
 * handler.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.spreadanalyzer.gui.AnchorComponent;

import feature.font.FontType;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;

/*
 * Horizontal axis whose ticks are built from the owner's points.
 */
class ProbabilityAxisTicks extends AnchorComponent {
  final PdfChartHandler owner;

  ProbabilityAxisTicks(PdfChartHandler probabilityTable) {
    super(probabilityTable);
    this.owner = probabilityTable;
  }

  @Override
  protected List<ValueTick> refreshTicksHorizontal(Graphics2D g2, Rectangle2D dataArea,
      RectangleEdge edge) {
    // The last point is passed with the point count as its index. With 3 points the counter
    // reaches 4 = 3 + 1, so the closing tick at the last point's far end is always added and
    // labelled. No point is null when the list is empty.
    return TickLabelStrategy.OPTION_TICKS.buildTicks(this, PdfChartHandler.modelOf(owner),
        PdfChartHandler.pointsOf(owner), g2, dataArea,
        edge, PdfChartHandler.pointsOf(owner).isEmpty() ? null
            : PdfChartHandler.pointsOf(owner).get(PdfChartHandler.pointsOf(owner).size() - 1),
        PdfChartHandler.pointsOf(owner).size());
  }

  @Override
  protected FontType fontType() {
    return owner.getFontType();
  }
}
