/*
 * Lays out and paints a single icon inside Swing text: the icon's size is its preferred span, the
 * icon is drawn bottom-aligned in its allocation, and positions map to the image's left or right
 * edge.
 */
package feature.desktop;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * Text view of an IMG element that paints an icon resolved by name; it takes the icon's size.
 */
class ImageView2 extends View {

    private final Icon icon;

    ImageView2(Element elem, Icon icon) {
        super(elem);
        this.icon = icon;
    }

    @Override
    public float getPreferredSpan(int axis) {
        if (icon == null) {
            return 0;
        }
        return axis == X_AXIS ? icon.getIconWidth() : icon.getIconHeight();
    }

    @Override
    public float getAlignment(int axis) {
        // Sits on the text baseline like a character.
        return axis == Y_AXIS ? 1f : super.getAlignment(axis);
    }

    @Override
    public void paint(Graphics g, Shape allocation) {
        if (icon == null) {
            return;
        }
        Rectangle r = allocation instanceof Rectangle ? (Rectangle) allocation : allocation.getBounds();
        // Bottom-aligns the icon: in a 20-pixel-high allocation a 16-pixel icon is drawn 4 pixels
        // down, and a taller icon starts at the top.
        icon.paintIcon(getContainer(), g, r.x, r.y + Math.max(0, r.height - icon.getIconHeight()));
    }

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        int start = getStartOffset();
        int end = getEndOffset();
        if (pos < start || pos > end) {
            throw new BadLocationException("position outside the image", pos);
        }
        Rectangle r = a.getBounds();
        // The end offset maps to the image's right edge and any other valid offset to its left
        // edge; the returned caret rectangle has zero width.
        if (pos == end) {
            r.x += r.width;
        }
        r.width = 0;
        return r;
    }

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] biasReturn) {
        Rectangle r = a.getBounds();
        // A point in the left half of the image maps to the start offset, one in the right half to
        // the end.
        if (x < r.x + r.width / 2f) {
            biasReturn[0] = Position.Bias.Forward;
            return getStartOffset();
        }
        biasReturn[0] = Position.Bias.Backward;
        return getEndOffset();
    }
}
