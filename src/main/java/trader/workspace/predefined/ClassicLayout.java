package trader.workspace.predefined;

import feature.font.FontType;

/**
 * Default size of the order ticket window in the classic order entry modes: a wide window with
 * the order row and its fields side by side.
 */
public final class ClassicLayout
{
    private static final int BASE_WIDTH = 760;
    private static final int BASE_HEIGHT = 420;

    private ClassicLayout()
    {
    }

    public static int getWidth()
    {
        return LayoutDefaults.width(BASE_WIDTH, FontType.ORDER_ENTRY);
    }

    public static int getHeight()
    {
        return LayoutDefaults.height(BASE_HEIGHT, FontType.ORDER_ENTRY);
    }
}
