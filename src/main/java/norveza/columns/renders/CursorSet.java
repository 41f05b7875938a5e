package norveza.columns.renders;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * Cursors shown over the price points of an order column: one per kind of order a click places
 * (buy, sell, limit, stop), each in an enabled form when the cell is rendered for that point and a
 * greyed form otherwise, plus a blocked cursor where the order already holds the point. Where
 * custom cursors are not available the matching system cursor stands in.
 */
public final class CursorSet {

    private static final Color BUY_COLOR = new Color(0x2060C0);
    private static final Color SELL_COLOR = new Color(0xC02020);
    private static final Color LIMIT_COLOR = new Color(0x208040);
    private static final Color STOP_COLOR = new Color(0xC07000);
    private static final Color DISABLED_COLOR = new Color(0x909090);

    /** A click places a buy order. */
    public static final Cursor BUY_ENABLED = create("buyEnabled", "B", BUY_COLOR, Cursor.HAND_CURSOR);
    /** Over a buy point that does not take a click here. */
    public static final Cursor BUY_DISABLED = create("buyDisabled", "B", DISABLED_COLOR, Cursor.DEFAULT_CURSOR);
    /** A click places a sell order. */
    public static final Cursor SELL_ENABLED = create("sellEnabled", "S", SELL_COLOR, Cursor.HAND_CURSOR);
    /** Over a sell point that does not take a click here. */
    public static final Cursor SELL_DISABLED = create("sellDisabled", "S", DISABLED_COLOR, Cursor.DEFAULT_CURSOR);
    /** A click sets or moves a limit price. */
    public static final Cursor LIMIT_ENABLED = create("limitEnabled", "L", LIMIT_COLOR, Cursor.HAND_CURSOR);
    /** Over a limit point that does not take a click here. */
    public static final Cursor LIMIT_DISABLED = create("limitDisabled", "L", DISABLED_COLOR, Cursor.DEFAULT_CURSOR);
    /** A click sets or moves a stop price. */
    public static final Cursor STOP_ENABLED = create("stopEnabled", "T", STOP_COLOR, Cursor.HAND_CURSOR);
    /** Over a stop point that does not take a click here. */
    public static final Cursor STOP_DISABLED = create("stopDisabled", "T", DISABLED_COLOR, Cursor.DEFAULT_CURSOR);
    /** The point is taken by the order already; a click does nothing. */
    public static final Cursor BLOCKED = create("blocked", null, SELL_COLOR, Cursor.WAIT_CURSOR);

    private CursorSet() {
    }

    /**
     * A pointer with a round badge at its lower right: the letter in the given color, or a
     * crossed-out circle when no letter is given.
     */
    private static Cursor create(String name, String letter, Color color, int fallback) {
        if (GraphicsEnvironment.isHeadless()) {
            return Cursor.getPredefinedCursor(fallback);
        }
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension size = toolkit.getBestCursorSize(32, 32);
        if (size.width <= 0 || size.height <= 0) {
            return Cursor.getPredefinedCursor(fallback);
        }
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int unit = Math.max(1, size.width / 32);
            int[] xs = {0, 0, 4 * unit, 7 * unit, 9 * unit, 6 * unit, 11 * unit};
            int[] ys = {0, 15 * unit, 11 * unit, 17 * unit, 16 * unit, 10 * unit, 10 * unit};
            g.setColor(Color.WHITE);
            g.fillPolygon(xs, ys, xs.length);
            g.setColor(Color.BLACK);
            g.setStroke(new BasicStroke(unit));
            g.drawPolygon(xs, ys, xs.length);

            int badge = 12 * unit;
            int bx = size.width - badge - unit;
            int by = size.height - badge - unit;
            g.setColor(Color.WHITE);
            g.fillOval(bx, by, badge, badge);
            g.setColor(color);
            g.setStroke(new BasicStroke(2f * unit));
            g.drawOval(bx, by, badge, badge);
            if (letter == null) {
                g.drawLine(bx + 2 * unit, by + badge - 2 * unit, bx + badge - 2 * unit, by + 2 * unit);
            } else {
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 9 * unit));
                int textWidth = g.getFontMetrics().stringWidth(letter);
                g.drawString(letter, bx + (badge - textWidth) / 2, by + badge - 3 * unit);
            }
        } finally {
            g.dispose();
        }
        try {
            return toolkit.createCustomCursor(image, new Point(0, 0), name);
        } catch (RuntimeException e) {
            return Cursor.getPredefinedCursor(fallback);
        }
    }
}
