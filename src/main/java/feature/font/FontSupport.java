/*
 * Derives fonts and pixel sizes for each FontType from a shared base font, keeping one cached
 * instance per type in a static map. Size methods combine three inputs: the static scaleEnabled
 * flag, which adds four points of padding; the growth of a type's current font size over its
 * initial size; and, under the modern look and feel, a size scaled from the font. When isAvailable
 * reports no loaded desktop session with an account, sizes fall back to LayoutMode scaling.
 * forComponent picks the instance from the nearest PanelDecorator ancestor of a component, or the
 * GLOBAL one.
 */
package feature.font;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import veldaren.plaf.PanelDecorator;
import veldaren.plaf.modern.ModernIconSupport;
import veldaren.plaf.mosaicv2.ModernLookAndFeel;

import trader.common.ComponentUtils;
import trader.common.UICommon.ScaleDeviation;

import twslaunch.LayoutMode;
import twslaunch.veldaren.plaf.ButtonPaintUtil;

public class FontSupport {

   private static final int SMALL_SIZE = 11;
   private static final int DEFAULT_BODY_SIZE = 16;
   private static final int EXTRA_PADDING = 4;
   private static final int FONT_STYLE = Font.PLAIN;

   private static final double MODERN_SCALE = 2.5d;

   private static final Font DEFAULT_FONT = new Font(FontRegistry.DEFAULT_FAMILY, FONT_STYLE,
      FontRegistry.BASE_SIZE);

   /**
    * Filled lazily by forType and never cleared, so each font type keeps a single instance.
    */
   private static final HashMap<FontType, FontSupport> INSTANCES = new HashMap<>();

   private final static int LARGE_SIZE_THRESHOLD = 25;
   /**
    * Not read anywhere in this class; the clamp in computeSize uses LARGE_SIZE_THRESHOLD.
    */
   private final static int LARGE_SIZE_LIMIT = 25;
   private static final double LINE_SPACING_FACTOR = 1.2d;

   private static boolean scaleEnabled;

   public static int getBaseSize() {
      return FontRegistry.BASE_SIZE + (isScaleEnabled() ? EXTRA_PADDING : 0);
   }

   public static Font getFont(FontType type) {
      return ComponentUtils.deriveSize(getBaseFont(), getBaseSizeFor(type));
   }

   public static Font getLargerFont(FontType type) {
      return ComponentUtils.deriveSize(getBaseFont(), getBaseSizeFor(type) + 1);
   }

   public static Font getBaseFont() {
      return DEFAULT_FONT;
   }

   public static boolean isScaleEnabled() {
      return scaleEnabled;
   }

   private final FontType fontType;

   /**
    * Gets the font type for which {@linkplain FontSupport} is created.
    */
   public FontType getFontType() {
      return fontType;
   }

   public int getRowHeight() {
      // Compact button layouts shrink rows by two pixels, for example 16 becomes 14.
      return ButtonPaintUtil.isCompact() ? getDefaultSize() - 2 : getDefaultSize();
   }

   public static void setScaleEnabled(boolean _b) {
      scaleEnabled = _b;
   }

   private static ClientContext getClient() {
      return ClientContext.current();
   }

   public static FontSupport forType(FontType fontType) {
      FontSupport fs = INSTANCES.get(fontType);
      // The first request for a type creates its instance, and later requests return that same
      // object.
      if (fs == null) {
         fs = new FontSupport(fontType);
         INSTANCES.put(fontType, fs);
      }

      return fs;
   }

   protected FontSupport(FontType fontType) {
      this.fontType = fontType;
   }

   private static int computeSize(Font baseFont) {
      int size = DEFAULT_BODY_SIZE;
      if (ModernLookAndFeel.computeV2Active() && isAvailable()) {
         // Fonts of 25 points or more are clamped to 25 before scaling, so the result stays
         // bounded, for example 25 times 2.5.
         Font baseFont2 = (baseFont.getSize() < LARGE_SIZE_THRESHOLD) ? baseFont
            : ComponentUtils.deriveSize(baseFont, LARGE_SIZE_THRESHOLD);
         size = ModernIconSupport.scaleDimension(baseFont2, MODERN_SCALE);
      }

      // Scale mode: add some extra padding
      if (isScaleEnabled()) {
         size += EXTRA_PADDING;
      }

      return size;
   }

   public Font getScaledFont() {
      return getFont(fontType);
   }

   public Font getBoldFont() {
      return ComponentUtils.toBold(getFont(fontType));
   }

   public Font getTitleFont() {
      Font boldFont = getBoldFont();
      // For GLOBAL-based font types the title is 2 points larger than the bold font
      if (fontType == FontType.GLOBAL || fontType.getParentFont() == FontType.GLOBAL) {
         boldFont = ComponentUtils.deriveDeviation(boldFont, ScaleDeviation.PLUS_TWO);
      }

      return boldFont;
   }

   public Font getItalicFont() {
      return ComponentUtils.toItalic(getFont(fontType));
   }

   public Font getFontOfSize(int fontSize) {
      return ComponentUtils.deriveSizeExact(getScaledFont(), fontSize);
   }

   public Font getFontWithDeviation(ScaleDeviation dev) {
      return ComponentUtils.deriveDeviation(getScaledFont(), dev);
   }

   public Font getSizedFont() {
      return FontSupport.getLargerFont(fontType);
   }

   public Font withSize(Font f) {
      // Uses the small size 11 as the starting size, raised by any growth of this type's font
      // size.
      int requestedSize = computeSizeFor(fontType, SMALL_SIZE);
      // Deriving only on a size change returns the caller's font unchanged when it already
      // matches.
      if (requestedSize != f.getSize()) {
         f = ComponentUtils.deriveSize(f, requestedSize);
      }

      return f;
   }

   public Font adjust(Font f) {
      return withSize(f);
   }

   public int computeHeight() {
      int size = computeSize(getScaledFont());
      // Without a loaded session fall back to layout scaling
      if (!isAvailable()) {
         return LayoutMode.scale(size);
      } else {
         Font bodyFont = getBaseFont();
         int baseFontSize = getBaseFont().getSize();
         int titleFontSize = getTitleFont().getSize();

         // Only without the modern look and feel and with a title larger than the body is the size
         // scaled, by the scale of a font interpolated halfway between body and title sizes.
         if (!ModernLookAndFeel.computeV2Active() && titleFontSize > baseFontSize) {
            int scaleFactor =
               (int) Math.round((double) size * FontRegistry.interpolate(bodyFont, ComponentUtils.deriveSize(bodyFont, titleFontSize), 0.5f).getScale());
            return scaleFactor;
         }

         return size;
      }
   }

   public int getSmallSize() {
      return scaleSize(12);
   }

   public int getDefaultSize() {
      if (ModernLookAndFeel.computeV2Active()) {
         return ModernIconSupport.scaleDimension(getScaledFont(), LINE_SPACING_FACTOR);
      }

      return scaleSize(DEFAULT_BODY_SIZE);
   }

   public int scaleSize(int baseSize) {
      // Without a loaded session fall back to layout scaling
      if (!isAvailable()) {
         return LayoutMode.scale(baseSize);
      }

      int defaultSize = computeSize(getBaseFont());
      // Adds only growth beyond the unscaled base height; for example, base 12 with height 20 over
      // default 16 gives 16, and a smaller height leaves it at 12.
      return baseSize + Math.max(computeHeight() - defaultSize, 0);
   }

   public static FontSupport forComponent(Component component) {
      PanelDecorator panel = (PanelDecorator) SwingUtilities.getAncestorOfClass(PanelDecorator.class,
         component);
      // A component outside any PanelDecorator uses the GLOBAL instance.
      return (panel == null) ? forType(FontType.GLOBAL) : panel.getFontSupport();
   }

   private static int getBaseSizeFor(FontType fontType) {
      return computeSizeFor(fontType, getBaseSize());
   }

   private static int computeSizeFor(FontType fontType, int defaultSize) {
      int requestedSize = defaultSize;
      if (!isAvailable()) {
         // Without a session the passed default and the type's data are ignored: the base size is
         // multiplied by the layout factor and rounded.
         requestedSize = Math.round(getBaseSize() * LayoutMode.factor());
      } else {
         int initialSize = fontType.getInitialFontData().getFontSize();
         // Only growth counts: initial 12 and current 14 with default 11 give 13, while a current
         // 10 leaves 11.
         requestedSize += Math.max(0, fontType.fontData().getFontSize() - initialSize);
      }
      return requestedSize;
   }

   public static FontSupport of(Component component) {
      return forComponent(component);
   }

   public Font getFont() {
      return getScaledFont();
   }

   public Font getNormalFont() {
      return getScaledFont();
   }

   public int getFontSize() {
      return getScaledFont().getSize();
   }

   public int rowHeight() {
      return getRowHeight();
   }

   public static boolean isAvailable() {
      // Requires desktop mode, a loaded client, a session and an account on that session; a
      // missing link in the chain makes it false.
      return ClientContext.isDesktop() && getClient().isLoaded() && (getClient().getSession() != null) && (getClient().getSession().getAccount() != null);
   }

}
