package feature.description;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

import trader.common.ContextKey;

/**
 * Draws the icon of an image key in place of an IMG tag, at the size the tag gives and moved down
 * by a few pixels so it lines up with the text.
 */
class IconView extends View {

    private final ContextKey key;
    private final HtmlViewHost host;
    private final int size;
    private final int offset;

    /**
     * @param size the icon size; 0 takes the icon's own size
     * @param offset pixels the icon is moved down
     */
    IconView(Element elem, ContextKey key, HtmlViewHost host, int size, int offset) {
        super(elem);
        this.key = key;
        this.host = host;
        this.size = size;
        this.offset = offset;
    }

    /** The NAME attribute of the image element, or null. */
    static String getIconName(Element elem) {
        Object name = elem.getAttributes().getAttribute(HTML.Attribute.NAME);
        return name == null ? null : name.toString();
    }

    private Icon icon() {
        if (key == null) {
            return null;
        }
        return size > 0 ? key.getIcon(size) : key.getIcon();
    }

    @Override
    public float getPreferredSpan(int axis) {
        Icon icon = icon();
        if (icon == null) {
            return 0;
        }
        return axis == View.X_AXIS ? icon.getIconWidth() : icon.getIconHeight() + offset;
    }

    @Override
    public void paint(Graphics g, Shape allocation) {
        Icon icon = icon();
        if (icon == null) {
            return;
        }
        Rectangle r = allocation instanceof Rectangle ? (Rectangle) allocation : allocation.getBounds();
        icon.paintIcon(getContainer(), g, r.x, r.y + offset);
    }

    @Override
    public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
        int p0 = getStartOffset();
        int p1 = getEndOffset();
        if (pos < p0 || pos > p1) {
            throw new BadLocationException(pos + " not in range " + p0 + "," + p1, pos);
        }
        Rectangle r = a.getBounds();
        if (pos == p1) {
            r.x += r.width;
        }
        r.width = 0;
        return r;
    }

    @Override
    public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
        Rectangle r = a.getBounds();
        if (x < r.x + r.width / 2f) {
            bias[0] = Position.Bias.Forward;
            return getStartOffset();
        }
        bias[0] = Position.Bias.Backward;
        return getEndOffset();
    }
}
