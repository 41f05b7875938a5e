package feature.scanner.chart;

import com.ib.odm.bond.Bond;

import java.awt.Font;
import java.awt.Paint;
import java.util.Collections;
import java.util.function.Consumer;

import jclient.Contract2;

import jutils.DecimalFormatter;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

import scanner.chart.ChartColors;
import scanner.chart.ScanMetrics;

/**
 * Scatter plot of the scanned bonds: one point per bond, the domain metric along x and the range
 * metric along y. It keeps the hovered and the selected point, drawn in the crosshair colour, and
 * puts the crosshair on the selected bond.
 */
class ScannerPlot extends XYPlot {

   /** Read by the chart classes; set once a chart view is built. */
   private static volatile String[] flags;

   /** The source used while no scan result is set: no bonds. */
   private static final ScanResultSource NO_RESULTS = metrics -> Collections.<Bond>emptyList();

   private final ScanResultDataset dataset;
   private final ScannerRangeAxis domainAxis;
   private final YieldRangeAxis rangeAxis;
   private int hoverIndex = -1;
   private int selectedIndex = -1;
   private Contract2 contract;

   ScannerPlot(ScanMetrics metrics, BondTooltipGenerator tooltipGenerator) {
      super();
      dataset = new ScanResultDataset(NO_RESULTS, metrics);
      domainAxis = new ScannerRangeAxis(false);
      domainAxis.setNumberFormatOverride(new DecimalFormatter("#0.00"));
      domainAxis.setAutoRangeIncludesZero(false);
      rangeAxis = new YieldRangeAxis(this, true);
      rangeAxis.setNumberFormatOverride(rangeAxis.createNumberFormat());
      rangeAxis.setAutoRangeIncludesZero(false);

      XYLineAndShapeRenderer renderer = new PointRenderer(this);
      renderer.setBaseToolTipGenerator(tooltipGenerator);

      setDataset(dataset);
      setDomainAxis(domainAxis);
      setRangeAxis(rangeAxis);
      setRenderer(renderer);
      setBackgroundPaint(ChartColors.getChartBackground());
      setDomainCrosshairLockedOnData(true);
      setRangeCrosshairLockedOnData(true);
   }

   static String[] getFlags() {
      return flags;
   }

   static void setFlags(String[] value) {
      flags = value;
   }

   /** Plots the bonds of the given source; the selection is looked up again in the new result. */
   void setSource(ScanResultSource source) {
      hoverIndex = -1;
      dataset.setProvider(source != null ? source : NO_RESULTS);
      selectContract();
   }

   /** Plots the given metrics; the selected bond moves with them. */
   void setMetrics(ScanMetrics metrics) {
      dataset.setMetrics(metrics);
      selectContract();
   }

   /** Drops the plotted bonds, the hover and the selection. */
   void reset() {
      hoverIndex = -1;
      selectedIndex = -1;
      contract = null;
      dataset.setProvider(NO_RESULTS);
      setDomainCrosshairValue(0.0, false);
      setRangeCrosshairValue(0.0, false);
      fireChangeEvent();
   }

   /** Selects the bond of the given contract, if the result holds it. */
   void setContract(Contract2 contract) {
      this.contract = contract;
      selectContract();
   }

   /** Selects the point the user clicked and tells the callback its index. */
   void selectItem(int item, Consumer<Integer> callback) {
      Bond bond = dataset.getBond(0, item);
      if (bond == null) {
         return;
      }
      select(item);
      callback.accept(item);
   }

   /** Marks the point under the mouse. */
   void hoverItem(int item) {
      if (hoverIndex != item) {
         hoverIndex = item;
         fireChangeEvent();
      }
   }

   /** Removes the hover mark. */
   void clearHover() {
      if (hoverIndex != -1) {
         hoverIndex = -1;
         fireChangeEvent();
      }
   }

   /** Axis labels take the given font, tick labels the smaller one. */
   void applyFonts(Font font, Font smallerFont) {
      for (ValueAxis axis : new ValueAxis[] { domainAxis, rangeAxis }) {
         axis.setLabelFont(font);
         axis.setTickLabelFont(smallerFont);
      }
   }

   private void selectContract() {
      int index = contract != null ? dataset.findBondIndex(contract, -1) : -1;
      select(index);
   }

   private void select(int index) {
      selectedIndex = index;
      if (index >= 0) {
         setDomainCrosshairValue(dataset.getXValue(0, index), false);
         setRangeCrosshairValue(dataset.getYValue(0, index), false);
      } else {
         setDomainCrosshairValue(0.0, false);
         setRangeCrosshairValue(0.0, false);
      }
      fireChangeEvent();
   }

   /** Whether the point is the hovered or the selected one. */
   private boolean isMarked(int item) {
      return item == hoverIndex || item == selectedIndex;
   }

   /** Draws points only, the marked ones in the crosshair colour. */
   private static final class PointRenderer extends XYLineAndShapeRenderer {
      private final ScannerPlot plot;

      PointRenderer(ScannerPlot plot) {
         super(false, true);
         this.plot = plot;
      }

      @Override
      public Paint getItemPaint(int row, int column) {
         if (plot.isMarked(column)) {
            return ChartColors.getCrosshairColor();
         }
         return super.getItemPaint(row, column);
      }
   }
}
