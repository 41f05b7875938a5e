/*
 * Scrollable chart panel that routes the scanner chart's fonts and tool tips to its owning
 * ScannerChartView. A font change reaches the view's plot, which gets both the full and a smaller
 * font, and the popup menu. Tool tips come from the view's BondTooltipGenerator.
 */
package feature.scanner.chart;

import com.ib.chart.plot.scroll.ScrollableChartPanel;

import feature.configure.panels.generic.PanelFonts;

import java.awt.Font;

import javax.swing.JPopupMenu;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

import trader.common.ComponentUtils;

/**
 * The specialized scrollable panel for this chart.
 */
class ScannerChartPanel extends ScrollableChartPanel {
   
   final ScannerChartView owner;

   ScannerChartPanel(ScannerChartView owner, JFreeChart chart, boolean useBuffer, boolean properties, boolean save, boolean print, boolean zoom) {
      super(chart, useBuffer, properties, save, print, zoom);
      this.owner = owner;
   }

   @Override
   public void setFont(Font font) {
      String[] arr_s = ScannerPlot.getFlags();
      
      // The smaller font is derived with DEFAULT_SIZE_DELTA (-2) and given to the plot together
      // with the full font.
      Font smallerFont = ComponentUtils.deriveFont( font, ScannerChartView.DEFAULT_SIZE_DELTA);

      ScannerChartPanel scp = this;
      
      if( arr_s != null ) {
         // the owner is not yet set while the super constructor runs
         if (scp.owner != null) {
            ScannerPlot plot = ScannerChartView.getPlot(owner);
            if (plot != null) {
               plot.applyFonts(font, smallerFont);
            }
         }
         
         scp = this;
      }
      JPopupMenu menu = scp.getPopupMenu();
      
      if( arr_s != null ) {
         // A null popup menu is skipped; the panel's own font is set only when flags are set.
         if( menu != null )
            PanelFonts.applyFont(font, menu);
         super.setFont(font);
      }
   }
   
   @Override
   protected String generateToolTip(XYToolTipGenerator generator, XYDataset dataset, int series, int item) {
      // The generator passed in by the panel is ignored; the owner's generator builds the tip for
      // the given series and item.
      return ScannerChartView.getTooltipGenerator(owner).generateToolTip(dataset, series, item);
   }
}
