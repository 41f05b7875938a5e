package trader.workspace.predefined;

import feature.font.FontType;

/**
 * Default size of the order ticket window in the interactive order entry mode: a narrow, tall
 * window with the bid and ask ladder above the order fields.
 */
public final class InteractiveLayout
{
    private static final int BASE_WIDTH = 420;
    private static final int BASE_HEIGHT = 640;

    private InteractiveLayout()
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
