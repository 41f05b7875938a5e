package trader.workspace.predefined;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import feature.font.FontRegistry;
import feature.font.FontType;

/**
 * Default window sizes of the predefined layouts. A size is given in pixels for the base font
 * size; it grows with the font of its window and never exceeds the usable area of the screen.
 */
public final class LayoutDefaults
{
    /** Base width and height of a window with no layout of its own. */
    private static final int DEFAULT_WIDTH = 900;
    private static final int DEFAULT_HEIGHT = 500;

    private LayoutDefaults()
    {
    }

    public static int defaultWidth()
    {
        return width(DEFAULT_WIDTH, FontType.GLOBAL);
    }

    public static int defaultHeight()
    {
        return height(DEFAULT_HEIGHT, FontType.GLOBAL);
    }

    /** The base width scaled to the font, limited to the screen's usable width. */
    static int width(int base, FontType type)
    {
        int scaled = FontRegistry.scale(base, type);
        Rectangle area = usableArea();
        return area == null ? scaled : Math.min(scaled, area.width);
    }

    /** The base height scaled to the font, limited to the screen's usable height. */
    static int height(int base, FontType type)
    {
        int scaled = FontRegistry.scale(base, type);
        Rectangle area = usableArea();
        return area == null ? scaled : Math.min(scaled, area.height);
    }

    /** The area of the main screen not taken by task bars; null without a screen. */
    private static Rectangle usableArea()
    {
        if (GraphicsEnvironment.isHeadless()) return null;
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }
}
