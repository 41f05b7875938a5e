package feature.font;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

import belvalio.ScaleFactor;

/**
 * The font groups a user can size on their own. Each group starts at a default size and may
 * follow a parent group; the current sizes are kept by the {@link FontRegistry}.
 */
public enum FontType {

   GLOBAL(null, FontRegistry.BASE_SIZE, false),
   MAIN_WIN(GLOBAL),
   MAIN_TOOLBAR(GLOBAL),
   CONFIGURATION(GLOBAL),
   ACCOUNT_FRAME(GLOBAL),
   ACTIVITY_MONITOR(GLOBAL),
   ADVISOR_SETUP(GLOBAL),
   ALERTS(GLOBAL),
   ALLOCATION_ORDER_TOOL(GLOBAL),
   ANALYST_ACTIONS(GLOBAL),
   BASKET_TRADER(GLOBAL),
   BENCHMARKER_TOOL(GLOBAL),
   BLOTTER(GLOBAL),
   BUTTONS_WINDOW(GLOBAL),
   CHART(GLOBAL),
   COMPARABLE_TABLE(GLOBAL),
   CROSS_ENTRY(GLOBAL),
   DAILY_LINEUP(GLOBAL),
   FUNDAMENTALS(GLOBAL),
   FX_MATRIX(GLOBAL),
   IB_BOT(GLOBAL),
   LIVE_TV(GLOBAL),
   MARKET_DEPTH_TRADER(GLOBAL),
   MOSAIC(GLOBAL),
   MOSAIC_CREATE_TICKET(MOSAIC),
   MOSAIC_MKT_DEPTH(MOSAIC),
   MOSAIC_SCANNER(MOSAIC),
   NEWS(GLOBAL),
   OPTION_CHAIN(GLOBAL),
   OPTION_EXERCISE(GLOBAL),
   OPTION_TRADER(GLOBAL),
   ORDER_ENTRY(GLOBAL),
   POSITION_ROLLOVER(GLOBAL),
   PROBABILITY_LAB(GLOBAL),
   QUOTE_DETAILS(GLOBAL),
   REBALANCE(GLOBAL),
   RISKNAV(GLOBAL),
   SCALE_TRADER(GLOBAL),
   SCANNER(GLOBAL),
   SLB_FRAME(GLOBAL),
   TRADERS_JOURNAL(GLOBAL),
   TRADE_LOG(GLOBAL),
   UNIFIED_CALENDAR(GLOBAL),
   VOLATILITY_LAB(GLOBAL),
   WATCHLIST(GLOBAL);

   /** Padding added above and below the text height of a label row. */
   private static final int LABEL_PADDING = 4;

   private final FontType m_parent;
   private final FontTypeData m_defaultData;
   private final FontTypeData m_initialData;

   FontType(FontType parent) {
      this(parent, FontRegistry.BASE_SIZE, true);
   }

   FontType(FontType parent, int size, boolean locked) {
      m_parent = parent;
      m_defaultData = new FontTypeData(size, locked);
      m_initialData = new FontTypeData(size, locked);
   }

   /** The group this one follows while locked; null for GLOBAL. */
   public FontType getParentFont() {
      return m_parent;
   }

   /** Shared default data; callers must not change it. */
   public FontTypeData getDefaultFontData() {
      return m_defaultData;
   }

   /** The size the group started with, the reference for scaling. */
   public FontTypeData getInitialFontData() {
      return m_initialData;
   }

   /** The current data: a locked group takes its parent's size. */
   public FontTypeData fontData() {
      FontTypeData data = FontRegistry.getInstance().getFontData(this);
      if (data.isLocked() && m_parent != null) {
         return new FontTypeData(m_parent.fontData().getFontSize(), true);
      }
      return data;
   }

   public int getFontSize() {
      return fontData().getFontSize();
   }

   /** The plain font at the group's current size. */
   public Font font() {
      return FontRegistry.getInstance().fontOfSize(getFontSize());
   }

   public Font getFont() {
      return font();
   }

   /** The current font made {@code delta} points larger (or smaller when negative). */
   public Font adjustFont(int delta) {
      Font f = font();
      return f.deriveFont((float) Math.max(1, f.getSize() + delta));
   }

   public Font smallerFont() {
      return adjustFont(-1);
   }

   public Font smallerFont(int delta) {
      return adjustFont(-delta);
   }

   public Font smallestFont() {
      return adjustFont(-2);
   }

   public Font smallerBoldFont() {
      return smallerFont().deriveFont(Font.BOLD);
   }

   public Font biggerFont() {
      return adjustFont(1);
   }

   /** A width given for the initial size, grown in step with the current size. */
   public int getScaledWidth(int width) {
      return calculateScaleFactor().scale(width);
   }

   /** Height of a one-line label in the current font. */
   public int getLabelHeight() {
      BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
      FontMetrics fm = img.getGraphics().getFontMetrics(font());
      return fm.getHeight() + LABEL_PADDING;
   }

   /** Ratio of the current size to the initial size. */
   public ScaleFactor calculateScaleFactor() {
      return calculateScaleFactor(0);
   }

   /** Ratio of the current size changed by delta points to the initial size. */
   public ScaleFactor calculateScaleFactor(int delta) {
      return new ScaleFactor((double) (getFontSize() + delta) / m_initialData.getFontSize());
   }

   /** Ratio of the other group's current size to this group's initial size. */
   public ScaleFactor calculateScaleFactor(FontType other) {
      FontType type = other == null ? this : other;
      return new ScaleFactor((double) type.getFontSize() / m_initialData.getFontSize());
   }

   /** The font helper that sizes blade-style components for this group. */
   public FontSupport bladeFontAdapter() {
      return FontSupport.forType(this);
   }

   public FontType getFontType() {
      return this;
   }

   /** The font type of a content: a component's as below, a FontOwner's own, else the fallback. */
   public static FontType getFontType(Object content, FontType fallback) {
      if (content instanceof java.awt.Component) {
         return getFontType((java.awt.Component) content, fallback);
      }
      FontType type = content instanceof FontOwner ? ((FontOwner) content).getFontType() : null;
      return type != null ? type : fallback;
   }

   /** The group of the nearest FontOwner at or above the component, or the fallback when none. */
   public static FontType getFontType(java.awt.Component component, FontType fallback) {
      for (java.awt.Component c = component; c != null; c = c.getParent()) {
         if (c instanceof FontOwner) {
            FontType type = ((FontOwner) c).getFontType();
            if (type != null) {
               return type;
            }
         }
      }
      return fallback;
   }
}
