/*
 * Sets up a chart panel at a fixed 1000 by 210 size, and holds a static array that this package's
 * chart classes read through getState on every call and branch on. The static initializer installs
 * a three-slot array when none is set.
 */
package com.ib.chart.finsum;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * A chart panel which ensures consistent size of the plot.
 * Also holds the shared state checked by the chart classes of this package.
 */
public class ConfigGuard extends ChartPanel {

   private static final int DEFAULT_WIDTH = 1000;
   private static final int DEFAULT_HEIGHT = 210;
   private static StringUtils[] state;

   static {
      if (getState() == null) {
         setState(new StringUtils[3]);
      }
   }

   /**
    * The same size is given as preferred, minimum and maximum draw size, so the chart is drawn at
    * 1000 by 210 and scaled to fit the panel. Buffering, the popup menu entries and zoom are off,
    * and tooltips are on.
    */
   public ConfigGuard(JFreeChart chart) {
      super(chart, DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_WIDTH, DEFAULT_HEIGHT,
            false, false, false, false, false, true);
   }

   public void refresh() {
      // No-op.
   }

   /**
    * Only one scheme sets the background; any other scheme is reported through StringUtils.error
    * and changes nothing. When the shared state is null, nothing is applied and the error is
    * reported.
    */
   public void applyColorScheme(WintabColorSchemaStyle colorScheme) {
      StringUtils[] guard = getState();
      if (guard != null) {
         if (colorScheme != WintabColorSchemaStyle.IBIS_BLACK) {
            StringUtils.error("Unexpected color schema style");
            return;
         }

         this.setBackground(colorScheme.background());
      }
      if (guard != null) {
         return;
      }

      StringUtils.error("Unexpected color schema style");
   }

   public static void setState(StringUtils[] newState) {
      state = newState;
   }

   public static StringUtils[] getState() {
      return state;
   }
}
