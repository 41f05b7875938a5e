package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.style.SubDigitScope;

import jfix.ExchangeInfo;
import jfix.SecurityType;

import talnozo.Fraction;
import talnozo.MarketRules;

import belvalio.IPriceFormatter;
import belvalio.PriceFormatRule;

import jtable.basic.TextRenderer;
import jtable.basic.TickDot;

import veldaren.ColorPair;
import veldaren.plaf.PlafHelper;

import jutils.StringChecks;
import jutils.ZeroCompactor;

import qmor.tickdot.TickDotInfo;
import qmor.tickdot.TickDotLocation;
import qmor.tickdot.TickDotShape;

/**
 * Renders price text and may also render an optional glyph, an orb or a
 * diamond, which is referred to as the <em>tick dot</em>.
 *
 * @see TextRenderer
 */
public class PriceTextRenderer extends TextRenderer.IconRenderer {
    /**
     * Returned by subDigit when no digits are subscripted. A digit count of this value also turns
     * off zero compaction and padding in setText.
     */
    public static final int NO_DIGIT_COUNT = -1;
    /**
     * Keys are Long, so a lookup only matches when given a Long. An Integer with the same value
     * never equals a Long key.
     */
    private static final Map<Long, Integer> digitCountByPowerOfTen = new HashMap<Long, Integer>();
    public static final int DEFAULT_TICK_DOT_SPACING = 5;
    private static final int ORB_WIDTH = 5;
    private static final int DIAMOND_WIDTH = 6;
    private static final int DIAMOND_HEIGHT = 6;
    private static final float PREFIX_FONT_SCALE = 0.75f;
    private static final float DIGIT_FONT_SCALE = 0.8f;
    /**
     * Shared instances handed out by getInstance. Every caller of getInstance(false) gets the same
     * object.
     */
    private static final PriceTextRenderer DEFAULT_INSTANCE = new PriceTextRenderer();
    private static final PriceTextRenderer COMPACT_ZEROS_INSTANCE = new PriceTextRenderer(true);
    /**
     * A single shared object. getColorPairInstance resets it on every call, so a caller's values
     * last only until the next call.
     */
    private static final ColorPair colorPairInstance = new ColorPair(null, null);
    private static final PlafHelper plafHelper = new PlafHelper();
    /**
     * Subtracted from half the component height to place the orb vertically.
     */
    private static final int orbYOffset = 2;

    /**
     * Integer.MAX_VALUE means no spacing has been set, and tickDotSpacing() then falls back to
     * DEFAULT_TICK_DOT_SPACING. m_tickDotX is relative to the cell, and m_tickDotY is filled in
     * lazily by isMouseOverTickDot.
     */
    private int
            m_tickDotSpacing = Integer.MAX_VALUE,
            m_tickDotX, m_tickDotY,
            m_digitCount;

    private boolean m_compactZeros;
    private boolean m_renderIcon;
    private TickDotLocation m_tickDotPos = TickDotLocation.NONE;
    private Color m_tickDotColor;
    private TickDotInfo m_columnTickDotInfo;
    private TickDot m_columnPostRenderer;
    private String m_prefix;
    private TickDotShape m_tickDotShape = TickDotShape.ORB;
    /** Raw text passed to {@link #setText} before zeroes are compacted. */
    private String m_originalText = null;
    private Rectangle m_insetsAdjustment;
    private int m_textHeightOffset = 0;

    static {
        // Maps 2, 20, 200, ... to the digit counts 1, 2, 3, ...
        for (int exponent = 1; exponent < 10; ++exponent) {
            // 2 * 10^(exponent - 1): exponent 1 gives 2, exponent 3 gives 200 and exponent 9 gives
            // 200000000.
            double value = 2 * Math.pow(10.0, exponent - 1);
            digitCountByPowerOfTen.put(Long.valueOf(((Number)value).longValue()), exponent);
        }
    }

    public PriceTextRenderer() {
        this(false);
    }

    public PriceTextRenderer(boolean compactZeros) {
        // Compaction and padding stay off until a digit count is set through updateEC or
        // digitCount.
        m_digitCount = NO_DIGIT_COUNT;
        m_compactZeros = compactZeros;
            setUI(new TickDotLabelUI2(this));
    }

    private static ClientContext control() {
        return ClientContext.instance();
    }

    @Override
    protected boolean shouldCleanUpIcon() {
        return true;
    }

    /** Returns a price text renderer that does not compact zeroes. */
    public static TableCellRenderer getInstance() {
        return getInstance(false);
    }

    /**
     * Returns the shared instance of the {@code PriceTextRenderer} class for
     * the specified compact zeros flag. The returned renderer has its tick dot
     * cancelled and its post-renderer cleared.
     *
     * @see #setTickDotState
     * @see #syncWith(PriceTextRenderer)
     */
    public static TableCellRenderer getInstance(boolean compactZeros) {
        PriceTextRenderer instance = compactZeros ? COMPACT_ZEROS_INSTANCE : DEFAULT_INSTANCE;
        // The instance is shared, so tick dot settings left by an earlier caller are cleared here.
        // Digit count, prefix, shape and spacing are not reset.
        instance.setTickDotState(null, TickDotLocation.NONE, null);
        instance.m_columnPostRenderer = null;
        return instance;
    }

    public static ColorPair getColorPairInstance() {
        colorPairInstance.reset();
        return colorPairInstance;
    }

    private static Font getPrefixFont(Font prefixFont) {
        // getSize is the integer point size, so a 12-point font becomes 9 points. The digit font
        // below turns 12 into 9.6.
        float size = prefixFont.getSize();
        return prefixFont.deriveFont(PREFIX_FONT_SCALE*size);
    }

    public static Font getDigitFont(Font digitFont) {
        float size = digitFont.getSize();
        return digitFont.deriveFont(DIGIT_FONT_SCALE*size);
    }

    /**
     * Sets the color and location of the tick dot and the column tick dot info.
     *
     * @param tickDotColor
     * @param tickDotPos
     * @param columnTickDotInfo
     * @see #syncWith(PriceTextRenderer)
     */
    public void setTickDotState(Color tickDotColor, TickDotLocation tickDotPos,
            TickDotInfo columnTickDotInfo) {
        m_tickDotColor = tickDotColor;
        m_tickDotPos = tickDotPos;
        m_columnTickDotInfo = columnTickDotInfo;
    }

    /** Guarantees that the tick dot will not be rendered.
     * @see #setTickDotState
     */
    public void cancelTickDot() {
        m_tickDotColor = null;
        // Setting NONE drops the reserved width from the size methods and makes isMouseOverTickDot
        // return false. The column tick dot info is kept.
        m_tickDotPos = TickDotLocation.NONE;
    }

    /** Hides the tick dot while keeping its location, so that space stays
     * reserved for it.
     * @see #cancelTickDot() */
    public void setTickDotHidden() {
        m_tickDotColor = null;
    }

    /**
     * Returns the minimum size, widened by the tick dot and the spacing on both
     * of its sides when a tick dot location is set.
     */
    @Override
    public Dimension getMinimumSize() {
        Dimension minimumSize = super.getMinimumSize();
        // A null location reserves no space, the same as NONE. With the default spacing this adds
        // 5 + 5 + 5 = 15 pixels for an orb, or 16 for a diamond.
        if (m_tickDotPos != null && m_tickDotPos != TickDotLocation.NONE) {
            minimumSize.width += tickDotSpacing() + tickDotWidth() + tickDotSpacing();
        }
        return minimumSize;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();
        if (m_tickDotPos != null && m_tickDotPos != TickDotLocation.NONE) {
            preferredSize.width += tickDotSpacing() + tickDotWidth() + tickDotSpacing();
        }
        return preferredSize;
    }

    protected int getColumnMaxWidth(int availableWidth) {
        // Without column tick dot info, the whole available width is used.
        if (m_columnTickDotInfo == null) return availableWidth;
        return m_columnTickDotInfo.columnMaxWidth(availableWidth);
    }

    /**
     * Copies tick dot color, location and info, shape, digit count, compact flag and prefix.
     * Spacing, icon flag, post-renderer, insets and text height offset are not copied.
     */
    public void syncWith(PriceTextRenderer renderer) {
        setTickDotState(renderer.m_tickDotColor, renderer.m_tickDotPos, renderer.m_columnTickDotInfo);
        m_tickDotShape = renderer.m_tickDotShape;
        m_digitCount = renderer.m_digitCount;
        m_compactZeros = renderer.m_compactZeros;
        m_prefix = renderer.m_prefix;
    }

    @Override
    public void setText(String text) {
        // The uncompacted text is kept so the label UI can read it through originalTextOf.
        m_originalText = text;
        String renderedText;
        // A single space is passed through unchanged even when compaction is on.
        if (shouldCompactZeroes() && StringChecks.isCompactable(text) && !text.equals(" ")) {
            // Compaction runs first, so the padding applies to its result.
            renderedText = checkSuperscript(ZeroCompactor.compact(text));
        } else {
            renderedText = text;
        }
        super.setText(renderedText);
    }

    /** Pads a single digit with a leading zero, keeping any sign in front. */
    private String checkSuperscript(String text) {
        // Examples: "7" becomes "07", "-5" becomes "-05", and "12" is unchanged. Only one leading
        // sign character is split off.
        if (m_digitCount == NO_DIGIT_COUNT || StringChecks.isPaddingExempt(text)) {
            return text;
        }
        String sign = "";
        String digits = text;
        if (text.startsWith("-") || text.startsWith("+")) {
            sign = text.substring(0, 1);
            digits = text.substring(1);
        }
        if (digits.length() == 1) {
            return sign + "0" + digits;
        }
        return text;
    }

    public boolean isMouseOverTickDot(MouseEvent event, Rectangle cellBounds) {
        return isMouseOverTickDot(event, cellBounds, false, 0);
    }

    public boolean isMouseOverTickDot(MouseEvent event, Rectangle cellBounds, boolean initTickDotY, int yOffset) {
        if (m_tickDotPos == TickDotLocation.NONE) {
            return false;
        }
        int x = event.getX();
        int left = cellBounds.x + m_tickDotX;
        int right = left + tickDotWidth();
        int y = event.getY();
        // The first call with initTickDotY computes the Y from the cell. In every other case
        // yOffset is added to the stored Y, so offsets build up across calls.
        if (m_tickDotY == 0 && initTickDotY) {
            m_tickDotY = yOffset + (cellBounds.height - tickDotHeight()) / 2;
        } else {
            m_tickDotY += yOffset;
        }
        int top = cellBounds.y + m_tickDotY;
        int bottom = top + tickDotHeight();
        // Both edges are inclusive, so the hit area is one pixel wider and taller than the dot.
        // With a cell x of 100 and m_tickDotX 30, an orb spans 130 to 135.
        return left <= x && x <= right && top <= y && y <= bottom;
    }

    /** Returns the width of the tick dot. */
    public int tickDotWidth() {
        // Any shape other than DIAMOND, including null, uses the orb size.
        return (m_tickDotShape == TickDotShape.DIAMOND) ? DIAMOND_WIDTH : ORB_WIDTH;
    }

    /** Returns the height of the tick dot. */
    private int tickDotHeight() {
        // The orb is as tall as it is wide.
        return ((m_tickDotShape == TickDotShape.DIAMOND) ? DIAMOND_HEIGHT : ORB_WIDTH);
    }

    public static final void paintOrbImpl(Graphics g, Component posComp, TickDotShape shape) {
        paintOrbImpl(g, posComp, posComp.getForeground(), shape);
    }

    public static final void paintOrbImpl(Graphics g, Component posComp, Color color, TickDotShape shape) {
        int paintX = posComp.getBounds().x + 0;
        int paintY = posComp.getBounds().height/2 - orbYOffset;

        // Drawn as an orb of 5 by 5 at x 0. A component 20 pixels high gives y = 20/2 - 2 = 8.
        paintDotImpl(g, TickDotShape.ORB, color, 0, paintY, ORB_WIDTH, ORB_WIDTH);
    }

    public static final void paintDotImpl(Graphics g, TickDotShape shape,
            Color color, int paintX, int paintY, int width, int height) {
        // A null shape paints nothing.
        if (shape == null) return;
        shape.paint(g, color, paintX, paintY, width, height);
    }

    /**
     * Returns the index into the text up to which the given number of
     * fractional digits is counted, corrected by the length difference between
     * the measured string and the text, and kept within the measured string.
     * @param altText measured instead of the text when {@code desubscripted} is set
     * @param digitCount number of fractional digits, or -1 for all of them
     */
    public static int calculateDigitCountIndex(String text, String altText, int digitCount, boolean desubscripted) {
        // With "1.23456" as source and text and a digitCount of 3, the result is 1 + 3 = 4. When
        // there is no '.' or digitCount is -1, the result works out to the length of text, capped
        // at the source length.
        String source = desubscripted ? altText : text;
        if (source == null) return 0;
        int fractionStart = source.indexOf('.');
        int maxDigitCountInPrice;
        if (fractionStart != -1) {
            if (digitCount == -1) {
                maxDigitCountInPrice = source.length();
            } else {
                maxDigitCountInPrice = fractionStart + digitCount;
            }
        } else {
            maxDigitCountInPrice = source.length();
        }
        // Shifts the index back by how much longer the measured string is than the text. The cap
        // and the floor below keep the result between 0 and the source length.
        maxDigitCountInPrice -= source.length() - text.length();
        if (maxDigitCountInPrice > source.length()) {
            maxDigitCountInPrice = source.length();
        }
        if (maxDigitCountInPrice < 0) return 0;
        return maxDigitCountInPrice;
    }

    public TickDotLocation tickDotState() {
        return m_tickDotPos;
    }

    public Color tickDotColor() {
        return m_tickDotColor;
    }

    public int textHeightOffset() {
        return m_textHeightOffset;
    }

    public int digitCount() {
        return m_digitCount;
    }

    public boolean compactZeros() {
        return m_compactZeros;
    }

    public void tickDotLocation(TickDotLocation tickDotPos) {
        m_tickDotPos = tickDotPos;
    }

    public void tickDotShape(TickDotShape shape) {
        m_tickDotShape = shape;
    }

    public void tickDotColor(Color tickDotColor) {
        m_tickDotColor = tickDotColor;
    }

    public void tickDotSpacing(int tickDotSpacing) {
        m_tickDotSpacing = tickDotSpacing;
    }

    public int tickDotSpacing() {
            // Integer.MAX_VALUE marks an unset spacing.
            return (m_tickDotSpacing == Integer.MAX_VALUE)
            ? DEFAULT_TICK_DOT_SPACING : m_tickDotSpacing;
    }

    public void columnRenderer(TickDot columnPostRenderer) {
        m_columnPostRenderer = columnPostRenderer;
    }

    /** The column's tick dot painter; the UI stores the dot's bounds in it. */
    public TickDot getTickDotData() {
        return m_columnPostRenderer;
    }

    /** Where the tick dot goes: left or right of the text, or NONE. */
    public TickDotLocation getTickDotLocation() {
        return m_tickDotPos;
    }

    /** True when a tick dot is placed and has a colour to paint with. */
    public boolean hasTickDot() {
        return m_tickDotPos != TickDotLocation.NONE && m_tickDotColor != null;
    }

    public int getTickDotSize() {
        return tickDotHeight();
    }

    /** The raw spacing; Integer.MAX_VALUE when none was set. */
    public int getTickDotPadding() {
        return m_tickDotSpacing;
    }

    /** The tick dot's colour; null when no dot is painted. */
    public Color getTickDot() {
        return m_tickDotColor;
    }

    /** The shape the tick dot is painted in. */
    public TickDotShape getDotColor() {
        return m_tickDotShape;
    }

    public int getTickDotX() {
        return m_tickDotX;
    }

    public void setTickDotX(int tickDotX) {
        m_tickDotX = tickDotX;
    }

    public void setTickDotY(int tickDotY) {
        m_tickDotY = tickDotY;
    }

    /** How many trailing digits are drawn in the digit font; NO_DIGIT_COUNT for none. */
    public int getDigitLimit() {
        return m_digitCount;
    }

    /** The text as it was set, before zero compaction; digit positions are measured on it. */
    public String getDecimalSeparator() {
        return m_originalText;
    }

    /** The label floating beside the price, whose width the layout keeps free: none, the tick dot is painted in the text's room. */
    public Component getFloatingLabel() {
        return null;
    }

    /** The fitter that cuts a price to the room left beside the tick dot. */
    public static PriceTextFitter getTextFitter() {
        return TEXT_FITTER;
    }

    private static final PriceTextFitter TEXT_FITTER = new PriceTextFitter();

    /** The prefix set with the contract: text from it on is drawn in the digit font. */
    public String getDigitMarker() {
        return m_prefix;
    }

    public void renderIcon(boolean renderIcon) {
        this.m_renderIcon = renderIcon;
    }

    public void textHeightOffset(int textHeightOffset) {
        m_textHeightOffset = textHeightOffset;
    }

    public void compactZeros(boolean compactZeros) {
        m_compactZeros = compactZeros;
    }

    public void digitCount(int digitCount) {
        m_digitCount = digitCount;
    }

    public void insetsAdjustment(Rectangle insetsAdjustment) {
        m_insetsAdjustment = insetsAdjustment;
    }

    protected boolean shouldCompactZeroes() {
        boolean compact = (m_compactZeros)
                && (m_digitCount != NO_DIGIT_COUNT);
        return compact;
    }

    /** Renders without compacting zeroes as done by {@link #setText}. */
    public void updatePrefix(String prefix) {
        // NO_DIGIT_COUNT turns off compaction and padding for later setText calls.
        m_digitCount = NO_DIGIT_COUNT;
        m_prefix  = prefix;
    }

    public void updateEC(Contract2 contract) {
        updateEC(contract, SubDigitScope.DEFAULT);
    }

    private void updateEC(Contract2 contract, SubDigitScope scope) {
        // A null contract gives null rules, and subDigit then returns NO_DIGIT_COUNT.
        MarketRules rules = (contract == null) ? null : contract.marketRules();
        updateEC(contract, null, rules, scope);
    }

    public void updateEC(Contract2 contract, String prefix) {
        MarketRules rules = (contract == null) ? null : contract.marketRules();
        updateEC(contract, prefix, rules);
    }

    public void updateEC(Contract2 contract, String prefix, MarketRules rules) {
        updateEC(contract, prefix, rules, SubDigitScope.DEFAULT);
    }

    private void updateEC(Contract2 contract, String prefix, MarketRules rules, SubDigitScope scope) {
        m_digitCount = subDigit(contract, rules, scope);
        // The prefix is always replaced, and the overloads without a prefix set it to null.
        m_prefix  = prefix;
    }

    public static int subDigit(ExchangeInfo info, MarketRules rules) {
        return subDigit(info, rules, SubDigitScope.DEFAULT);
    }

    public static int subDigit(
                ExchangeInfo info,
                MarketRules rules,
                SubDigitScope scope) {
        if (info != null) {
            // DEFAULT scope only goes on for the DEFAULT_SUB_DIGIT security type. ANY_SEC_TYPE
            // goes on for any type, and every other scope yields NO_DIGIT_COUNT.
            if (scope != SubDigitScope.DEFAULT
                    || info.securityType() != SecurityType.DEFAULT_SUB_DIGIT) {
                if  (scope != SubDigitScope.ANY_SEC_TYPE)
                    return NO_DIGIT_COUNT;
            }

            // A Contract2 gets its own formatter. Other exchange info is looked up by security
            // type, exchange, clearing account and type code.
            IPriceFormatter priceFormatter
                = (info instanceof Contract2)
                    ? control().contractPriceFormatter((Contract2) info)
                    : control().priceFormatter(info.securityType(), info.exchange(),
                            info.clearingAccount(), info.typeCode());
            boolean hardFractional
                = (priceFormatter instanceof PriceFormatRule)
                    ? PriceFormatRule.class.cast(priceFormatter).isHardFractional()
                    : false;
            // Hard-fractional formatters, missing rules or a missing price rule all yield
            // NO_DIGIT_COUNT.
            if (!hardFractional) {
                if (rules != null) {
                    if (rules.priceRule() != null) {
                        Fraction minChange = rules.priceRule().minChange();
                        return subDigit(minChange);
                    }
                }
            }
        }

        return NO_DIGIT_COUNT;
    }

    /** Returns how many digits are subscripted for a minimum price change of
     * 1/2, 1/20, 1/200 and so on, else {@link #NO_DIGIT_COUNT}.
     * @param minChange
     * @return how many digits should be subscripted
     * @see IPriceFormatter
     */
    public static int subDigit(Fraction minChange) {
        boolean fractional = (minChange != null)
                        ? minChange.isFractional()
                        : false;
        if (fractional) {
            // Only unit fractions count. For example, 1/200 gives 3, while 2/20, 1/4 and 1/10 give
            // NO_DIGIT_COUNT.
            if (minChange.numerator() != 1L) {
                return NO_DIGIT_COUNT;
            }
            Integer subScriptPoint = digitCountByPowerOfTen.get(minChange.denominator());
            return (subScriptPoint != null) ? subScriptPoint : NO_DIGIT_COUNT;
        }
        return NO_DIGIT_COUNT;
    }

    // Accessors used by the label UI.

    static TickDotLocation tickDotPosOf(PriceTextRenderer renderer) {
        return renderer.m_tickDotPos;
    }

    static int tickDotHeightOf(PriceTextRenderer renderer) {
        return renderer.tickDotHeight();
    }

    static boolean renderIconOf(PriceTextRenderer renderer) {
        return renderer.m_renderIcon;
    }

    /**
     * Returns the raw field, including the Integer.MAX_VALUE marker for an unset spacing.
     */
    static int rawTickDotSpacingOf(PriceTextRenderer renderer) {
        return renderer.m_tickDotSpacing;
    }

    static Color tickDotColorOf(PriceTextRenderer renderer) {
        return renderer.m_tickDotColor;
    }

    static TickDot columnPostRendererOf(PriceTextRenderer renderer) {
        return renderer.m_columnPostRenderer;
    }

    /**
     * Returns the value so the caller can store and use it in one expression.
     */
    static int setTickDotX(PriceTextRenderer renderer, int tickDotX) {
        renderer.m_tickDotX = tickDotX;
        return tickDotX;
    }

    static int setTickDotY(PriceTextRenderer renderer, int tickDotY) {
        renderer.m_tickDotY = tickDotY;
        return tickDotY;
    }

    static int tickDotXOf(PriceTextRenderer renderer) {
        return renderer.m_tickDotX;
    }

    static PlafHelper sharedPlafHelper() {
        return plafHelper;
    }

    static int digitCountOf(PriceTextRenderer renderer) {
        return renderer.m_digitCount;
    }

    static String prefixOf(PriceTextRenderer renderer) {
        return renderer.m_prefix;
    }

    static TickDotShape tickDotShapeOf(PriceTextRenderer renderer) {
        return renderer.m_tickDotShape;
    }

    static Rectangle insetsAdjustmentOf(PriceTextRenderer renderer) {
        return renderer.m_insetsAdjustment;
    }

    static Font prefixFontOf(Font font) {
        return getPrefixFont(font);
    }

    static String originalTextOf(PriceTextRenderer renderer) {
        return renderer.m_originalText;
    }
}
