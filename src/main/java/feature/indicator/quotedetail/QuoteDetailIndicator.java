package feature.indicator.quotedetail;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import jutils.StringUtils;

/**
 * A bar across a price scale: the level is the whole scale (e.g. the lower of low and bid to the
 * higher of high and ask) and the range the part filled in the bar colour (e.g. low to high).
 */
public class QuoteDetailIndicator extends QuoteDetailBase {

    private static final long serialVersionUID = 1L;

    private QuoteDetail range;
    private QuoteDetail level;
    private Color barColor = Color.WHITE;

    public QuoteDetail getRange() {
        return range;
    }

    /** Sets the part of the scale drawn filled. */
    public void setRange(QuoteDetail range) {
        this.range = range;
        repaint();
    }

    public QuoteDetail getLevel() {
        return level;
    }

    /** Sets the scale the bar spans. */
    public void setLevel(QuoteDetail level) {
        this.level = level;
        repaint();
    }

    public Color getBarColor() {
        return barColor;
    }

    public void setBarColor(Color barColor) {
        this.barColor = barColor != null ? barColor : Color.WHITE;
        repaint();
    }

    /** Both the range and a scale of some width are known. */
    @Override
    public boolean hasValue() {
        return range != null && level != null
                && StringUtils.isValid(level.getFrom()) && StringUtils.isValid(level.getTo())
                && level.getTo() > level.getFrom();
    }

    /** The range as "from - to"; null without a value. */
    @Override
    public String describe() {
        return hasValue() ? range.getFrom() + " - " + range.getTo() : null;
    }

    /** Draws the scale's track and the range filled in the bar colour, inside the margins. */
    @Override
    protected void paintComponent(Graphics g) {
        if (!hasValue()) {
            return;
        }
        Insets insets = getInsets();
        int x = insets.left + getMargin();
        int width = getWidth() - insets.left - insets.right - 2 * getMargin();
        int y = insets.top;
        int height = getHeight() - insets.top - insets.bottom;
        if (width <= 1 || height <= 1) {
            return;
        }
        g.setColor(getStyle().getBackground());
        g.fillRect(x, y, width, height);
        double span = level.getTo() - level.getFrom();
        int from = x + (int) Math.round((range.getFrom() - level.getFrom()) / span * width);
        int to = x + (int) Math.round((range.getTo() - level.getFrom()) / span * width);
        g.setColor(barColor);
        g.fillRect(from, y, Math.max(1, to - from), height);
        g.setColor(getStyle().getFrame());
        g.drawRect(x, y, width - 1, height - 1);
    }
}
