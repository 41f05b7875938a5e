package scanner.chart;

import java.awt.Color;
import java.awt.Paint;

import javax.swing.UIManager;

import veldaren.plaf.ThemeManager;

/**
 * The colors of the scanner charts for the current theme: light lines on dark themes, dark lines
 * on light ones.
 */
public final class ChartColors {

   private ChartColors() {
   }

   private static boolean isDark() {
      return ThemeManager.getInstance().isDark();
   }

   /** The chart's background: the panels' background of the theme. */
   public static Color getChartBackground() {
      Color panel = UIManager.getColor("Panel.background");
      if (panel != null) {
         return panel;
      }
      return isDark() ? new Color(30, 30, 30) : Color.WHITE;
   }

   /** The color of the crosshair lines and of the value marker on the axis. */
   public static Color getCrosshairColor() {
      return isDark() ? new Color(200, 200, 200) : Color.DARK_GRAY;
   }

   /** The paint of the crosshair lines of the plot. */
   public static Paint getCrosshairPaint() {
      return getCrosshairColor();
   }

   /** The color of the second marker on an axis, e.g. the last value next to the crosshair's. */
   public static Color getSecondaryMarkerColor() {
      return isDark() ? new Color(255, 170, 40) : new Color(0, 100, 200);
   }

   /** The color of the axes' tick labels. */
   public static Color getTickLabelColor() {
      return isDark() ? Color.LIGHT_GRAY : Color.DARK_GRAY;
   }
}
