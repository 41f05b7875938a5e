package com.ib.chart.order;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import com.ib.chart.charting.annotations.OrderAnnotation;

import cybezo.settings.ChartColorMgr;

/**
 * One label of an order on a chart (its limit price, its stop price...): a box with a text, drawn
 * at the height of the price it stands for. The screen bounds of the last draw are kept for mouse
 * hits; reset forgets them when the label is not drawn.
 */
public abstract class OrderItem {

    /** Pixels between the text and the box edges. */
    private static final int TEXT_INSET = 2;

    private final boolean overlay;
    private final int spacing;
    private boolean visible = true;
    private Rectangle2D screenBounds;

    /**
     * @param overlay whether the label is drawn over the next one instead of beside it
     * @param spacing pixels between this label and the next
     */
    protected OrderItem(boolean overlay, int spacing) {
        this.overlay = overlay;
        this.spacing = spacing;
    }

    /** The price the label stands for. */
    public abstract double getPrice(Order order);

    /** The text of the label. */
    protected abstract String getText(Order order);

    public boolean isOverlay() {
        return overlay;
    }

    public int getSpacing() {
        return spacing;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Where the label was last drawn on screen; null when it is not shown. */
    public Rectangle2D getScreenBounds() {
        return screenBounds;
    }

    public void setScreenBounds(Rectangle2D screenBounds) {
        this.screenBounds = screenBounds;
    }

    /** Forgets where the label was drawn. */
    public void reset() {
        screenBounds = null;
    }

    /**
     * Draws the label with its left edge at x, centred on y, in the order's side color; in link
     * mode the text is underlined. Returns the box drawn.
     */
    public Rectangle2D draw(OrderAnnotation annotation, Graphics2D g, int x, int y, boolean href) {
        Order order = annotation.getOrder();
        String text = getText(order);
        g.setFont(annotation.getFont());
        FontMetrics metrics = g.getFontMetrics();
        int width = metrics.stringWidth(text) + 2 * TEXT_INSET;
        int height = metrics.getHeight() + 2 * TEXT_INSET;
        Rectangle2D box = new Rectangle2D.Double(x, y - height / 2.0, width, height);
        ChartColorMgr colors = annotation.getColorMgr();
        Color color = annotation.getContext().getColor(order.isBuy() ? colors.selectBuyColor(order.isOwn())
                : colors.selectSellColor(order.isOwn()));
        g.setColor(color);
        g.fill(box);
        g.setColor(contrastOf(color));
        int baseline = (int) box.getY() + TEXT_INSET + metrics.getAscent();
        g.drawString(text, x + TEXT_INSET, baseline);
        if (href) {
            g.drawLine(x + TEXT_INSET, baseline + 1, x + width - TEXT_INSET, baseline + 1);
        }
        return box;
    }

    private static Color contrastOf(Color background) {
        double luminance = 0.299 * background.getRed() + 0.587 * background.getGreen() + 0.114 * background.getBlue();
        return luminance > 140 ? Color.BLACK : Color.WHITE;
    }
}
