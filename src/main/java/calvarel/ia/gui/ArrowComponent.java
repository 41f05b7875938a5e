/*
 * Paints a filled down arrow whose size follows a font. The font is that of the component it was
 * last painted on, or its own font before any paint. An ArrowPainter does both the sizing and the
 * drawing, so the icon size and the painted arrow agree.
 */
package calvarel.ia.gui;

import com.ib.jolt.gui.components.icons.AbstractArrowComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

/**
 * The arrow the component factory makes: sized from the font of the component it is painted on
 * and drawn by an {@link ArrowPainter}.
 */
public class ArrowComponent extends AbstractArrowComponent {

    private static final long serialVersionUID = 1L;

    private final ComponentFactoryIf factory;
    private final ArrowPainter painter;
    /**
     * Remembered from the last paint so that getIconWidth and getIconHeight give the size that was
     * drawn; it stays null until a paint sees a component with a font.
     */
    private Font sizingFont;

    public ArrowComponent(ComponentFactoryIf factory, ArrowPainter painter, Color arrowColor, Color disabledArrowColor) {
        super(arrowColor, disabledArrowColor);
        this.factory = factory;
        this.painter = painter;
    }

    public ComponentFactoryIf getFactory() {
        return factory;
    }

    @Override
    protected void paintArrow(Component c, Graphics g, int x, int y, int width, int height, Color color) {
        // A null component or font keeps the previously remembered font.
        if (c != null && c.getFont() != null) {
            sizingFont = c.getFont();
        }
        // The arrow width comes from the font, not from the box; the painter centers it in the
        // box. A 12-point font in the plain look gives 12/2+1 = 7 wide and (7+1)/2 = 4 high.
        painter.paint(g, x, y, width, height, painter.getWidth(font()), color);
    }

    @Override
    public int getIconWidth() {
        return painter.getWidth(font());
    }

    @Override
    public int getIconHeight() {
        return painter.getHeight(font());
    }

    private Font font() {
        return sizingFont != null ? sizingFont : getFont();
    }
}
