/*
 * Gives the quote-details views their colors as static lookups in Swing's UIManager defaults,
 * keyed by look-and-feel names. Keyed getters each read one key. Alias getters such as getUpColor
 * or getGridColor delegate to a keyed getter, so editing that getter's key moves every alias with
 * it. getSignedColor picks a text color from the sign of a number.
 */
package feature.quotedetails.graphical;

import java.awt.Color;

import javax.swing.UIManager;

import jutils.StringUtils;

public class QuoteDetailsColors{


   /**
    * UIManager.getColor returns null when the installed defaults hold no Color under the key, so
    * every getter here can hand back null.
    */
   public static Color getCanvasBackground() {
      return UIManager.getColor("ModernQD2canvas.background");
   }

   public static Color getTileBackground() {
      return UIManager.getColor("ModernQD2tile.background1");
   }

   public static Color getTileBackgroundAlt() {
      return UIManager.getColor("ModernQD2tile.background1");
   }

   public static Color getDisabledTextColor() {
      return UIManager.getColor("ModernQD2disabledText.foreground");
   }

   // Tile and chart colors, taken from the palette above

   public static Color getBackground() {
      // These aliases name a color by its role in a tile or chart and forward to the palette
      // getters below. getLineColor and getComboAccentColor both resolve to the same blue text
      // color.
      return getTileBackground();
   }

   public static Color getForeground() {
      return getPrimaryText();
   }

   public static Color getDimForeground() {
      return getGrayTextColor();
   }

   public static Color getGridColor() {
      return getGreyBarBackground();
   }

   public static Color getUpColor() {
      return getPositiveGreen();
   }

   public static Color getDownColor() {
      return getNegativeRed();
   }

   public static Color getLineColor() {
      return getPrimaryBlueText();
   }

   public static Color getComboAccentColor() {
      return getPrimaryBlueText();
   }



   public static Color getGrayTextColor() {
      return UIManager.getColor("ModerngrayText.foreground04");
   }

   // Lookup colors from UIManager using semantic keys
   public static Color getPositiveGreen() {
      return UIManager.getColor("ModernQD2.textPositiveGreen.foreground");
   }

   public static Color getNegativeRed() {
      return UIManager.getColor("ModernQD2.textNegativeRed.foreground");
   }

   public static Color getPrimaryText() {
      return UIManager.getColor("ModernQD2.textPrimary.foreground");
   }

   public static Color getBidPanelBackground() {
      return UIManager.getColor("ModernQD2.bidPanel.background");
   }

   public static Color getAskPanelBackground() {
      return UIManager.getColor("ModernQD2.askPanel.background");
   }

   public static Color getPrimaryBlueText() {
      return UIManager.getColor("ModernQD2.textPrimaryBlue.foreground");
   }

   public static Color getGreyBarBackground() {
      return UIManager.getColor("ModernQD2.greyBar.background");
   }

   public static Color getBlueBarBackground() {
      return UIManager.getColor("ModernQD2.blueBar.background");
   }

   public static Color getGreenBarBackground() {
      return UIManager.getColor("ModernQD2.greenBar.background");
   }

   public static Color getRedBarBackground() {
      return UIManager.getColor("ModernQD2.redBar.background");
   }
   
   public static Color getMarkerBarBackground() {
      return UIManager.getColor("ModernQD2.markerBar.background");
   }

   public static Color getGrey03Background() {
      return UIManager.getColor("ModernQD2.textGrey03.background");
   }

   public static Color getDarkGreenBackground() {
      return UIManager.getColor("ModernQD2.darkGreen.background");
   }

   public static Color getSnapshotPopupHeaderBackground() {
      return UIManager.getColor(".snapshotMDPopup.headerBg");
   }

   public static Color getSnapshotPopupHeaderForeground() {
      return UIManager.getColor(".snapshotMDPopup.headerFg");
   }

   public static Color getDelayedBackground() {
      return UIManager.getColor("ModernQD2.delayed.background");
   }

   public static Color getSystemYellowBackground() {
      return UIManager.getColor("ModernQD2.systemYellow.background");
   }

   public static Color getSystemYellowForeground() {
      return UIManager.getColor("ModernQD2.systemYellow.foreground");
   }

   /**
    * Picks a text color for a signed figure such as a change value. Negative values get the red
    * and zero gets the primary text color. Positive values get the green when the shared layout
    * state array is present.
    */
   public static Color getSignedColor(double value) {
      StringUtils[] n = QuoteDetailsLayout.getSharedState();
      
      // Maps the value to -1, 0 or 1: -0.5 gives -1 and the red, 0.0 gives 0 and the primary text
      // color.
      int cc = value > 0.0 ? 1 : value == 0.0 ? 0 : -1;
      if(n != null) {
         if(cc > 0 ) {
            return getPositiveGreen();
         }
         cc = value < 0.0 ? -1 : value == 0.0 ? 0 : 1;
      }
     
      return cc<0?  getNegativeRed(): getPrimaryText();
   }
}
