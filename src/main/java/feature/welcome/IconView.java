/*
 * Swing text view that draws an image element as the icon supplied by a ContextKey. Its preferred
 * size is the icon's width and height, painting places the icon at the allocation's top-left
 * corner, and position mapping treats the element as one unit with only a start and an end offset.
 */
package feature.welcome;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

import trader.common.ContextKey;

/**
 * Icon view for welcome page images.
 */
class IconView extends View {

    public IconView(Element element, ContextKey context) {
        super(element);
        iconProvider = context;
    }

    @Override
    public float getPreferredSpan(int axis) {
        switch (axis) {
            case View.X_AXIS:
                return iconProvider.getIcon().getIconWidth();
            case View.Y_AXIS:
                return iconProvider.getIcon().getIconHeight();
            default:
                // Only X_AXIS and Y_AXIS have a span; any other axis is rejected.
                throw new IllegalArgumentException("Invalid axis: " + axis);
        }
    }

    @Override
    public void paint(Graphics g, Shape allocation) {
        Rectangle bounds;
        // The cast is used when the allocation already is a Rectangle; otherwise getBounds is
        // called.
        if (allocation instanceof Rectangle)
            bounds = (Rectangle) allocation;
        else
            bounds = allocation.getBounds();
        iconProvider.getIcon().paintIcon(
                getContainer(),
                g,
                bounds.x,
                bounds.y);
    }

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        int p0 = getStartOffset();
        int p1 = getEndOffset();
        // Offsets outside the element have no location and yield null instead of a
        // BadLocationException.
        if (pos < p0)
            return null;
        if (pos <= p1) {
            Rectangle r = a.getBounds();
            // At the end offset the caret moves to the right edge; for example, an allocation at
            // x=10 with width 16 gives a zero-width rectangle at x=26.
            if (pos == p1) {
                r.x += r.width;
            }
            r.width = 0;
            return r;
        } else {
            return null;
        }
    }

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        Rectangle alloc = (Rectangle) a;
        // ret is -1 left of the right edge, 0 exactly on it and 1 past it, and only -1 maps to the
        // start offset; with x=10 and width 16, x=25 gives the start offset and x=26 gives the end
        // offset.
        int ret = (x < alloc.x + alloc.width) ? -1 : ((x == alloc.x + alloc.width) ? 0 : 1);
        if (ret < 0) {
            bias[0] = Position.Bias.Forward;
            return getStartOffset();
        } else {
            bias[0] = Position.Bias.Backward;
            return getEndOffset();
        }
    }

    final private ContextKey iconProvider;

}
