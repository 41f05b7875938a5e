/*
 * Supplies the axis marker renderer with the range crosshair of the plot that owns the given
 * ScannerRangeAxis: its value, visibility and colors. Every call reads the plot again, so the
 * marker follows crosshair moves without being updated itself.
 */
package feature.scanner.chart;

import com.ib.chart.charting.axis.AxisMarker;
import com.ib.chart.charting.axis.MarkerType;

import java.awt.Color;

import jclient.Contract2;

import cybezo.settings.ChartColorMgr;

import org.jfree.chart.plot.XYPlot;

import scanner.chart.ChartColors;

/**
 * Marker for the range crosshair value of the axis.
 */
class RangeCrosshairMarker extends AxisMarker {
   
   final ScannerRangeAxis axis;
   
   RangeCrosshairMarker(ScannerRangeAxis axis) {
      this.axis = axis;
   }
   
   @Override
   public Contract2 getContract() {
      return Contract2.RANGE_CROSSHAIR;
   }

   @Override
   public boolean isVisible(MarkerType type) {
      // Only the CURSOR marker type can be visible, and only while the plot shows its range
      // crosshair; every other type gives false.
      String[] arr_s = ScannerPlot.getFlags();
      
      // only draw the cursor marker
      if (type == MarkerType.CURSOR) {
         boolean bRangeCrosshairVisible = ( (XYPlot)axis.getPlot() ).isRangeCrosshairVisible();
         if( arr_s == null )
            return bRangeCrosshairVisible;
         if( bRangeCrosshairVisible )
            return true;
      }
      
      return false;
   }
   
   @Override
   public double getValue() {
      // The value is read from the plot at each call, so it is the crosshair's current position.
      return ( (XYPlot)axis.getPlot() ).getRangeCrosshairValue();
   }
   
   @Override
   public Color getColor (MarkerType type) {
      return ChartColors.getCrosshairColor();
   }

   @Override
   public Color getSecondaryColor () {
      return ChartColors.getSecondaryMarkerColor();
   }

   @Override
   public ChartColorMgr getColorMgr () {
      return ScannerRangeAxis.getWindowConfig().getColorMgr();
   }
}
