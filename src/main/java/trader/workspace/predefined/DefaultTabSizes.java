package trader.workspace.predefined;

import feature.font.FontType;

/**
 * Default size of a quote details tab: tall and narrow when its content is laid out vertically,
 * wide and low otherwise.
 */
public final class DefaultTabSizes
{
    private static final int VERTICAL_WIDTH = 340;
    private static final int VERTICAL_HEIGHT = 620;
    private static final int HORIZONTAL_WIDTH = 820;
    private static final int HORIZONTAL_HEIGHT = 320;

    private DefaultTabSizes()
    {
    }

    public static int getWidth(boolean vertical)
    {
        return LayoutDefaults.width(vertical ? VERTICAL_WIDTH : HORIZONTAL_WIDTH, FontType.QUOTE_DETAILS);
    }

    public static int getHeight(boolean vertical)
    {
        return LayoutDefaults.height(vertical ? VERTICAL_HEIGHT : HORIZONTAL_HEIGHT, FontType.QUOTE_DETAILS);
    }
}
