package feature.quotedetails.graphical;

import feature.font.FontType;

import java.awt.Dimension;
import java.awt.Font;

import jutils.StringUtils;

import trader.common.ComponentUtils;

/**
 * Layout metrics given in logical pixels for a 14 pt base font. Every getter passes them through
 * scale() and reads fontType.font() on each call. Nothing is cached, so results follow the font's
 * current size.
 */
public class QuoteDetailsLayout {


 
   // Base panel dimensions - standard full view
   public static final Dimension mainSize = new Dimension(355, 300);
   // Compact panel dimensions - reduced height for minimal view
   public static final Dimension compactSize = new Dimension(355, 150);

   // Standard tile size
   public static final Dimension tileSize = new Dimension(120, 180);

   // Narrow tile size
   public static final Dimension narrowTileSize = new Dimension(120, 180);
   // Base font size
   public static final int baseFontSize = 14;

   // Small spacing between labels and values
   public static final int labelGap = 9;
   // Standard value width
   public static final int valueWidth = 115;

   // Smallest gap
   public static final int tinyGap = 2;

   // Header font size
   public static final int headerFontSize = 14;
 
   // Header banner dimensions
   public static final Dimension bannerSize = new Dimension(1400, 70);


   // Column width for aligned layouts
   public static final int columnWidth = 130;
   // Label column width
   public static final int labelWidth = 90;


   // Standard padding
   public static final int padding = 8;
   // Line width for borders
   public static final int borderWidth = 2;

   // Spacing scale
   public static final int smallPadding = 4;
   public static final int mediumPadding = 8;
   public static final int largePadding = 16;
   public static final int xLargePadding = 32;
   public static final int xxLargePadding = 64;

   // Icon dimensions
   public static final int iconSize = 32;

   // Font scale multipliers
   // These are relative to the base font size
   public static final double largeFontScale = 1.7142857;    // L --> 24/14
   public static final double mediumFontScale = 1.1424571;      // M ~16/14
   public static final double smallFontScale = 0.9285714;        // S = 13/14
   public static final double tinyFontScale = 0.8571428;         // T = 12/14
   public static final double microFontScale = 0.7142857;        // Ex = 10/14
   
   // Line height multiplier for tight but readable spacing
   public static final double lineHeightScale = 1.28571;  


   public static final int dividerWidth = 5;
   public static final int lineWidth = 1;
   private final FontType fontType;


   private final LayoutSpacing tinySpacing;
   private final LayoutSpacing smallSpacing;
   private final LayoutSpacing mediumSpacing;

   private final LayoutSpacing largeSpacing;
   private final LayoutSpacing xLargeSpacing;

   private final LayoutSpacing xxLargeSpacing ;


   public LayoutSpacing getTinySpacing() {
      return this.tinySpacing;
   }

   public LayoutSpacing getSmallSpacing() {
      return this.smallSpacing;
   }

   public LayoutSpacing getMediumSpacing() {
      return this.mediumSpacing;
   }




   public LayoutSpacing getLargeSpacing() {
      return this.largeSpacing;
   }


   public LayoutSpacing getXLargeSpacing() {
      return this.xLargeSpacing ;
   }

   public LayoutSpacing getXXLargeSpacing() {
      return this.xxLargeSpacing ;
   }


   // Scaled icon sizes using actual font size
   public int getScaledIconSize() {
      return scale(iconSize);
   }

   public int getScaledSmallIconSize() {
      // 80% of the scaled icon, truncated. At 14 pt, 32 * 0.8 = 25.6 becomes 25.
      return (int)(scale(iconSize) * 0.8);
   }




   // Panel dimensions scale with font size changes
   public Dimension getCompactSize() {
      return new Dimension(
              scale(compactSize.width),
              scale(compactSize.height)
      );
   }

   public Dimension getMainSize() {
      return new Dimension(
              scale(mainSize.width),
              scale(mainSize.height)
      );
   }

   public int getInnerWidth() {
      // The main width less large padding on both sides. At 14 pt this is 355 - 2 * 16 = 323.
      return scale(mainSize.width) - getLargeSpacing().getScaledGap() * 2;
   }

   public Dimension getContentSize() {
      // At 14 pt: width 323 / 2 = 161. The tiny font is 12 pt, so its line is 16 high, and the
      // height is 2 * 16 + 2 * 4 = 40.
      return new Dimension(
              getInnerWidth()/2,
              getTinyLineHeight()*2 + getSmallSpacing().getScaledGap()*2
      );
   }

   public int getCenterOffset() {
      // At 14 pt: 161 / 2 - 8 * 3 = 56.
      return getContentSize().width/2 - getMediumSpacing().getScaledGap() * 3;
   }





   public int getLabelGap() {
      // Calculate gap relative to base font size

      return scale(labelGap);
   }

 

   public Dimension getTileSize() {
      // Scale tile size based on font size
      return new Dimension(
              scale(tileSize.width),
              scale(tileSize.height)
      );
   }

   public Dimension getHalfTileSize() {
      // Scale tile size based on font size
      return new Dimension(
              getTileSize().width,
              (int) Math.ceil(getTileSize().height * .5)
      );
   }

   public Dimension getNarrowTileSize() {
      // Scale tile size based on font size
      return new Dimension(
              scale(narrowTileSize.width),
              scale(narrowTileSize.height)
      );
   }


   public int getValueWidth() {
      // Adjust value width based on font size
      return scale(valueWidth);
   }


   public int getTinyGap() {
      // Adjust tiny gap based on font size
      return scale(tinyGap);
   }

   public int getScaledBaseFontSize() {
      // Scale the base font size
      return scale(baseFontSize);
   }

   public int getBannerWidth() {
      return getBannerSize().width;
   }

   public Dimension getBannerSize() {
      return new Dimension(
              scale(bannerSize.width),
              scale(bannerSize.height)
      );
   }


   public int getColumnWidth() {
      return scale(columnWidth);
   }

   public int getLabelWidth() {
      return scale(labelWidth);
   }


   public Font getLargeFont() {
      return ComponentUtils.resizeFont(
              currentFont(), fontSizeDelta(currentFont(), largeFontScale));
   }
   public Font getMediumFont() {
      return ComponentUtils.resizeFont(
              currentFont(), fontSizeDelta(currentFont(), mediumFontScale));
   }

   public Font getHeaderFont() {

      // Header font should be medium
      return ComponentUtils.deriveStyledFont(getMediumFont());
   }

   public Font getBaseFont() {
      return currentFont();
   }

   public Font getSmallFont() {
      return ComponentUtils.resizeFont(
              currentFont(), fontSizeDelta(currentFont(), smallFontScale));
   }


   public Font getTinyFont() {
      return ComponentUtils.resizeFont(
              currentFont(), fontSizeDelta(currentFont(), tinyFontScale));
   }

   public Font getTinyFontPlain() {
      return ComponentUtils.deriveStyledFont(getTinyFont());

   }

   public Font getMicroFont() {
      return ComponentUtils.resizeFont(
              currentFont(), fontSizeDelta(currentFont(), microFontScale));
   }

   public FontType getFontType() {
      return fontType;
   }




   // Line heights that scale with font size
   public int getLargeLineHeight() {
      return (int)(
              Math.ceil(getLargeFont().getSize() * lineHeightScale)
      );
   }

   public int getMediumLineHeight() {
      return (int)(
              Math.ceil(getMediumFont().getSize() * lineHeightScale)
      );
   }

   public int getBaseLineHeight() {
      return (int) Math.ceil(getBaseFont().getSize() * lineHeightScale);
   }

   public int getSmallLineHeight() {
      return (int)(
              Math.ceil(getSmallFont().getSize() * lineHeightScale)
      );
   }

   public int getTinyLineHeight() {
      return (int)(
              Math.ceil(getTinyFont().getSize() * lineHeightScale)
      );
   }

   public int getMicroLineHeight() {
      return (int)(
              Math.ceil(getMicroFont().getSize() * lineHeightScale)
      );
   }


   private Font currentFont() {
      return fontType.font();
   }

   /** Spacer above a tile row. */
   public LayoutSpacing getTopRow() {
      return getSmallSpacing();
   }

   /** Spacer below a tile row. */
   public LayoutSpacing getBottomRow() {
      return getTinySpacing();
   }


   /**
    * Each spacing keeps a reference to this layout and scales its gap on every use, not at
    * construction.
    */
   public QuoteDetailsLayout(FontType ft) {
      StringUtils[] toNullSvc = getSharedState();
      this.fontType = ft;
      this.tinySpacing = new LayoutSpacing(this,
              tinyGap);
      this.smallSpacing = new LayoutSpacing(this,
              smallPadding);
      this.mediumSpacing = new LayoutSpacing(this,
              mediumPadding);

      this.largeSpacing = new LayoutSpacing(this,
              largePadding);

      this.xLargeSpacing = new LayoutSpacing(this,
              xLargePadding);

      this.xxLargeSpacing = new LayoutSpacing(this,
              xxLargePadding);

      if(toNullSvc == null) {
         StringUtils.setState(StringUtils.getState());
      }
   }


   /**
    * The factor is the current size over 14 and the result is truncated toward zero. At 14 pt the
    * input comes back unchanged. At 16 pt, 355 becomes (int) 405.71 = 405.
    */
   public int scale(int logicalPixels) {
      // 14 = default font size (in points) used by QuoteDetailsLayout

      float factor = currentFont().getSize2D() / 14f;
      return (int)(logicalPixels * factor);
   }


   //Calcualtion font size delta
   private int fontSizeDelta(Font font, double scaleFactor) {
     int fontSize = font.getSize();
     // Calculate the font size to get the desired fixed delta
     int targetFontSize = (int)Math.ceil(fontSize * scaleFactor);
     return targetFontSize - fontSize;
  }

   private static StringUtils[] sharedState = new StringUtils[3];

   public static void setSharedState(StringUtils[] data) {
      sharedState = data;
   }

   public static StringUtils[] getSharedState() {
      return sharedState;
   }

   /** What draws the layout's separators: the layout itself. */
   public QuoteDetailsLayout getDecorator() {
      return this;
   }

   /** A blank gap dividerWidth wide that separates two values on one line. */
   public javax.swing.JComponent createDivider() {
      return (javax.swing.JComponent) javax.swing.Box.createHorizontalStrut(dividerWidth);
   }
}
