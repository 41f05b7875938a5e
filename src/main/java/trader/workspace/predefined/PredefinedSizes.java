package trader.workspace.predefined;

import feature.font.FontType;

/**
 * Default size of a small dialog-like window of the predefined layouts, such as the questions
 * window: wide and low by default, tall and narrow when rotated. Sizes grow with the global font
 * and stay within the screen.
 */
public final class PredefinedSizes
{
    private static final int LONG_SIDE = 560;
    private static final int SHORT_SIDE = 360;

    private PredefinedSizes()
    {
    }

    public static int defaultWidth()
    {
        return LayoutDefaults.width(LONG_SIDE, FontType.GLOBAL);
    }

    public static int defaultHeight()
    {
        return LayoutDefaults.height(SHORT_SIDE, FontType.GLOBAL);
    }

    /** Width of the rotated window: the default height's base. */
    public static int rotatedWidth()
    {
        return LayoutDefaults.width(SHORT_SIDE, FontType.GLOBAL);
    }

    /** Height of the rotated window: the default width's base. */
    public static int rotatedHeight()
    {
        return LayoutDefaults.height(LONG_SIDE, FontType.GLOBAL);
    }
}
