/*
 * Defines the fixed chart colors as static instances, each with a screen color and a print color
 * handed to ChartDisplayColor. The twenty-one SERIES constants carry palette indices 0 to 20, and
 * each index matches the constant's position in PALETTE. Every other constant carries -1. forIndex
 * maps any integer onto the palette by wrapping, and paletteSize gives the palette length. Because
 * the constructor is private, these constants are the only instances.
 */
package cybezo.settings;

import java.awt.Color;

/**
 * A fixed chart color: the default screen and print color of one chart element. The SERIES
 * colors form the palette indicator lines take their colors from, in order.
 */
public class ConstantChartColor extends ChartDisplayColor {

    /**
     * Each SERIES constant is built with the same Color for screen and print, so a line keeps its
     * color when printed. The index passed in must equal the constant's position in PALETTE;
     * otherwise index() and forIndex() would disagree. For example, SERIES_3 has index 2, and
     * forIndex(2) returns SERIES_3.
     */
    public static final ConstantChartColor SERIES_1 = new ConstantChartColor(0, new Color(0, 128, 255), new Color(0, 128, 255));
    public static final ConstantChartColor SERIES_2 = new ConstantChartColor(1, new Color(255, 128, 0), new Color(255, 128, 0));
    public static final ConstantChartColor SERIES_3 = new ConstantChartColor(2, new Color(0, 180, 0), new Color(0, 180, 0));
    public static final ConstantChartColor SERIES_4 = new ConstantChartColor(3, new Color(220, 0, 220), new Color(220, 0, 220));
    public static final ConstantChartColor SERIES_5 = new ConstantChartColor(4, new Color(0, 200, 200), new Color(0, 200, 200));
    public static final ConstantChartColor SERIES_6 = new ConstantChartColor(5, new Color(200, 200, 0), new Color(200, 200, 0));
    public static final ConstantChartColor SERIES_7 = new ConstantChartColor(6, new Color(255, 0, 0), new Color(255, 0, 0));
    public static final ConstantChartColor SERIES_8 = new ConstantChartColor(7, new Color(128, 128, 255), new Color(128, 128, 255));
    public static final ConstantChartColor SERIES_9 = new ConstantChartColor(8, new Color(255, 128, 192), new Color(255, 128, 192));
    public static final ConstantChartColor SERIES_10 = new ConstantChartColor(9, new Color(128, 64, 0), new Color(128, 64, 0));
    public static final ConstantChartColor SERIES_11 = new ConstantChartColor(10, new Color(0, 128, 128), new Color(0, 128, 128));
    public static final ConstantChartColor SERIES_12 = new ConstantChartColor(11, new Color(128, 0, 128), new Color(128, 0, 128));
    public static final ConstantChartColor SERIES_13 = new ConstantChartColor(12, new Color(192, 192, 192), new Color(192, 192, 192));
    public static final ConstantChartColor SERIES_14 = new ConstantChartColor(13, new Color(0, 0, 255), new Color(0, 0, 255));
    public static final ConstantChartColor SERIES_15 = new ConstantChartColor(14, new Color(255, 255, 0), new Color(255, 255, 0));
    public static final ConstantChartColor SERIES_16 = new ConstantChartColor(15, new Color(0, 255, 128), new Color(0, 255, 128));
    public static final ConstantChartColor SERIES_17 = new ConstantChartColor(16, new Color(255, 64, 64), new Color(255, 64, 64));
    public static final ConstantChartColor SERIES_18 = new ConstantChartColor(17, new Color(64, 160, 64), new Color(64, 160, 64));
    public static final ConstantChartColor SERIES_19 = new ConstantChartColor(18, new Color(160, 96, 255), new Color(160, 96, 255));
    public static final ConstantChartColor SERIES_20 = new ConstantChartColor(19, new Color(255, 200, 100), new Color(255, 200, 100));
    public static final ConstantChartColor SERIES_21 = new ConstantChartColor(20, new Color(100, 200, 255), new Color(100, 200, 255));

    /**
     * DEFAULT_COLOR, DEFAULT_LINE and FIRST hold the same screen and print values as SERIES_1.
     * They are still separate objects with index -1, so index() does not report them as part of
     * the palette.
     */
    public static final ConstantChartColor DEFAULT_COLOR = new ConstantChartColor(-1, new Color(0, 128, 255), new Color(0, 128, 255));
    /**
     * The screen and print colors differ here, unlike in the SERIES constants, so this element is
     * drawn one way on screen and another way when printed.
     */
    public static final ConstantChartColor DEFAULT_DISPLAY_COLOR = new ConstantChartColor(-1, new Color(255, 255, 255), new Color(0, 0, 0));
    public static final ConstantChartColor DEFAULT_LINE = new ConstantChartColor(-1, new Color(0, 128, 255), new Color(0, 128, 255));
    public static final ConstantChartColor FIRST = new ConstantChartColor(-1, new Color(0, 128, 255), new Color(0, 128, 255));
    public static final ConstantChartColor SIGNAL_LINE = new ConstantChartColor(-1, new Color(255, 0, 0), new Color(255, 0, 0));
    /**
     * CHART_BACKGROUND and AXIS_BACKGROUND swap the screen and print values that AXIS_FOREGROUND
     * uses. The foreground therefore differs from the background in both modes.
     */
    public static final ConstantChartColor CHART_BACKGROUND = new ConstantChartColor(-1, new Color(0, 0, 0), new Color(255, 255, 255));
    public static final ConstantChartColor CHART_GRIDLINE = new ConstantChartColor(-1, new Color(64, 64, 64), new Color(192, 192, 192));
    public static final ConstantChartColor CHART_CROSSHAIR = new ConstantChartColor(-1, new Color(160, 160, 160), new Color(96, 96, 96));
    public static final ConstantChartColor CHART_TRENDLINE_MARKER = new ConstantChartColor(-1, new Color(255, 255, 0), new Color(0, 0, 0));
    public static final ConstantChartColor SELECTED_CHART_TRENDLINE_MARKER = new ConstantChartColor(-1, new Color(255, 128, 0), new Color(0, 0, 0));
    public static final ConstantChartColor HIGH_LOW_BAR_UP = new ConstantChartColor(-1, new Color(0, 200, 0), new Color(0, 128, 0));
    public static final ConstantChartColor HIGH_LOW_BAR_DOWN = new ConstantChartColor(-1, new Color(230, 0, 0), new Color(160, 0, 0));
    public static final ConstantChartColor HIGH_LOW_BAR_BASE = new ConstantChartColor(-1, new Color(255, 255, 255), new Color(0, 0, 0));
    public static final ConstantChartColor SELECTED_BAR = new ConstantChartColor(-1, new Color(255, 255, 0), new Color(128, 128, 0));
    public static final ConstantChartColor REMOVED_BAR = new ConstantChartColor(-1, new Color(96, 96, 96), new Color(192, 192, 192));
    public static final ConstantChartColor ACTIVE_BAR_HIGHLIGHT = new ConstantChartColor(-1, new Color(80, 80, 120), new Color(200, 200, 230));
    public static final ConstantChartColor WAP = new ConstantChartColor(-1, new Color(255, 0, 255), new Color(255, 0, 255));
    public static final ConstantChartColor TIME_AVG = new ConstantChartColor(-1, new Color(0, 255, 255), new Color(0, 128, 128));
    /**
     * The order colors come in pairs. SELL_ORDER shares its values with ASK_HIGHLIGHT, and
     * BUY_ORDER shares its values with BID_HIGHLIGHT; the OTHER variants use separate values.
     */
    public static final ConstantChartColor SELL_ORDER = new ConstantChartColor(-1, new Color(255, 0, 0), new Color(255, 0, 0));
    public static final ConstantChartColor BUY_ORDER = new ConstantChartColor(-1, new Color(0, 128, 255), new Color(0, 128, 255));
    public static final ConstantChartColor SELL_OTHER_ORDER = new ConstantChartColor(-1, new Color(255, 128, 128), new Color(255, 128, 128));
    public static final ConstantChartColor BUY_OTHER_ORDER = new ConstantChartColor(-1, new Color(128, 192, 255), new Color(128, 192, 255));
    public static final ConstantChartColor LAST_HIGHLIGHT = new ConstantChartColor(-1, new Color(255, 255, 255), new Color(0, 0, 0));
    public static final ConstantChartColor BID_HIGHLIGHT = new ConstantChartColor(-1, new Color(0, 128, 255), new Color(0, 128, 255));
    public static final ConstantChartColor ASK_HIGHLIGHT = new ConstantChartColor(-1, new Color(255, 0, 0), new Color(255, 0, 0));
    public static final ConstantChartColor NAV_BID_HIGHLIGHT = new ConstantChartColor(-1, new Color(64, 160, 255), new Color(64, 160, 255));
    public static final ConstantChartColor NAV_ASK_HIGHLIGHT = new ConstantChartColor(-1, new Color(255, 96, 96), new Color(255, 96, 96));
    public static final ConstantChartColor NAV_LAST_HIGHLIGHT = new ConstantChartColor(-1, new Color(200, 200, 200), new Color(64, 64, 64));
    public static final ConstantChartColor HIGH_HIGHLIGHT = new ConstantChartColor(-1, new Color(0, 200, 0), new Color(0, 200, 0));
    public static final ConstantChartColor LOW_HIGHLIGHT = new ConstantChartColor(-1, new Color(230, 0, 0), new Color(230, 0, 0));
    public static final ConstantChartColor CURSOR_HIGHLIGHT = new ConstantChartColor(-1, new Color(255, 255, 128), new Color(128, 128, 0));
    public static final ConstantChartColor MODE_LINE = new ConstantChartColor(-1, new Color(255, 128, 0), new Color(255, 128, 0));
    public static final ConstantChartColor PROBLEM_MARKER = new ConstantChartColor(-1, new Color(255, 0, 0), new Color(255, 0, 0));
    public static final ConstantChartColor AXIS_FOREGROUND = new ConstantChartColor(-1, new Color(255, 255, 255), new Color(0, 0, 0));
    public static final ConstantChartColor AXIS_BACKGROUND = new ConstantChartColor(-1, new Color(0, 0, 0), new Color(255, 255, 255));
    public static final ConstantChartColor SCALE_TOP = new ConstantChartColor(-1, new Color(0, 200, 0), new Color(0, 200, 0));
    public static final ConstantChartColor SCALE_BOTTOM = new ConstantChartColor(-1, new Color(230, 0, 0), new Color(230, 0, 0));
    public static final ConstantChartColor SCALE_START = new ConstantChartColor(-1, new Color(255, 255, 0), new Color(128, 128, 0));
    public static final ConstantChartColor ALERT = new ConstantChartColor(-1, new Color(255, 128, 0), new Color(255, 128, 0));
    public static final ConstantChartColor LONG_POSITION = new ConstantChartColor(-1, new Color(0, 160, 255), new Color(0, 160, 255));
    public static final ConstantChartColor SHORT_POSITION = new ConstantChartColor(-1, new Color(255, 64, 64), new Color(255, 64, 64));
    public static final ConstantChartColor PRIOR_CLOSE = new ConstantChartColor(-1, new Color(160, 160, 160), new Color(96, 96, 96));
    public static final ConstantChartColor EMPTY_ENTITY = new ConstantChartColor(-1, new Color(48, 48, 48), new Color(224, 224, 224));
    public static final ConstantChartColor DIVIDEND = new ConstantChartColor(-1, new Color(0, 200, 200), new Color(0, 128, 128));
    public static final ConstantChartColor DIVIDEND_INDICATOR = new ConstantChartColor(-1, new Color(0, 200, 200), new Color(0, 128, 128));
    public static final ConstantChartColor ESTIMATED_PRICE_RANGE = new ConstantChartColor(-1, new Color(128, 128, 255), new Color(128, 128, 255));
    public static final ConstantChartColor MARK_DAY = new ConstantChartColor(-1, new Color(96, 96, 160), new Color(160, 160, 224));
    public static final ConstantChartColor TRENDLINE_PCT = new ConstantChartColor(-1, new Color(255, 255, 0), new Color(0, 0, 0));

    /**
     * PALETTE must stay declared after SERIES_1 through SERIES_21. Static fields initialize in
     * textual order, so if PALETTE were placed above them, its array would be filled with nulls.
     * Its order also defines which color forIndex returns for each index.
     */
    private static final ConstantChartColor[] PALETTE = {
        SERIES_1,
        SERIES_2,
        SERIES_3,
        SERIES_4,
        SERIES_5,
        SERIES_6,
        SERIES_7,
        SERIES_8,
        SERIES_9,
        SERIES_10,
        SERIES_11,
        SERIES_12,
        SERIES_13,
        SERIES_14,
        SERIES_15,
        SERIES_16,
        SERIES_17,
        SERIES_18,
        SERIES_19,
        SERIES_20,
        SERIES_21
    };

    /**
     * This is the palette position that index() reports, or -1 for colors outside the palette. It
     * is fixed at construction.
     */
    private final int index;

    /**
     * The constructor passes both colors to the ChartDisplayColor constructor and then records the
     * palette index.
     */
    private ConstantChartColor(final int index, final Color screenColor, final Color printColor) {
        super(screenColor, printColor);
        this.index = index;
    }

    /** Position in the series palette, or -1 for a color outside it. */
    public int index() {
        // Callers need to test for -1 before passing this value to forIndex. forIndex(-1) wraps to
        // SERIES_21 rather than to the color that index() was called on.
        return index;
    }

    /** The palette color at index; the palette repeats past its end. */
    public static ConstantChartColor forIndex(final int index) {
        // Math.floorMod always gives a result from 0 to 20, including for negative input, whereas
        // % would produce a negative array index and throw. For example, forIndex(21) gives 21 mod
        // 21 = 0, which returns SERIES_1. forIndex(-1) gives 20, which returns SERIES_21, and
        // forIndex(44) gives 2, which returns SERIES_3.
        return PALETTE[Math.floorMod(index, PALETTE.length)];
    }

    /**
     * Returns the number of palette colors, which is 21. Passing each index from 0 to
     * paletteSize() - 1 to forIndex visits every SERIES constant exactly once; any index past that
     * range repeats the cycle.
     */
    public static int paletteSize() {
        return PALETTE.length;
    }
}
