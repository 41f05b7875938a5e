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
 * Mouse cursors of click trading: over a bid or ask cell they tell whether a click selects the
 * price or trades at it, and over a price row whether a click buys or sells. Each is a pointer
 * with a coloured mark, blue for the buying side and red for the selling side; where custom
 * cursors are not available the matching system cursor stands in.
 */
public final class ClickCursors {

    private static final Color BUY_COLOR = new Color(0x2060C0);
    private static final Color SELL_COLOR = new Color(0xC02020);

    /** Over a bid when a click selects the price. */
    public static final Cursor BID_SELECT_CURSOR = create("bidSelect", "B", SELL_COLOR, false, Cursor.HAND_CURSOR);
    /** Over an ask when a click selects the price. */
    public static final Cursor ASK_SELECT_CURSOR = create("askSelect", "A", BUY_COLOR, false, Cursor.HAND_CURSOR);
    /** Over a bid when a click trades at it: selling to the bid. */
    public static final Cursor BID_TRADE_CURSOR = create("bidTrade", "B", SELL_COLOR, true, Cursor.CROSSHAIR_CURSOR);
    /** Over an ask when a click trades at it: buying at the ask. */
    public static final Cursor ASK_TRADE_CURSOR = create("askTrade", "A", BUY_COLOR, true, Cursor.CROSSHAIR_CURSOR);
    /** A click buys. */
    public static final Cursor BUY_CURSOR = create("buy", "+", BUY_COLOR, true, Cursor.HAND_CURSOR);
    /** A click sells. */
    public static final Cursor SELL_CURSOR = create("sell", "-", SELL_COLOR, true, Cursor.HAND_CURSOR);

    private ClickCursors() {
    }

    /** A pointer with the letter in a badge; filled badges mark a click that trades. */
    private static Cursor create(String name, String letter, Color color, boolean filled, int fallback) {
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
            g.setColor(filled ? color : Color.WHITE);
            g.fillOval(bx, by, badge, badge);
            g.setColor(color);
            g.drawOval(bx, by, badge, badge);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 9 * unit));
            g.setColor(filled ? Color.WHITE : color);
            int textWidth = g.getFontMetrics().stringWidth(letter);
            g.drawString(letter, bx + (badge - textWidth) / 2, by + badge - 3 * unit);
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
