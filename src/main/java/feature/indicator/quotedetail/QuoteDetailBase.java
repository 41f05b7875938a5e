package feature.indicator.quotedetail;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * An indicator drawn in a table cell beside the cell's values, such as a bar of a day's range. It
 * takes one of the cell's lines (of rowCount) and keeps a margin to the cell's sides; the style
 * gives its frame and background colours.
 */
public abstract class QuoteDetailBase extends JComponent {

    private static final long serialVersionUID = 1L;

    private int rowCount = 1;
    private int margin;
    private Style style = Style.DEFAULT;

    protected QuoteDetailBase() {
        setOpaque(false);
    }

    /** How many lines the cell the indicator sits in has; at least 1. */
    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = Math.max(1, rowCount);
    }

    /** The gap in pixels the indicator keeps to the sides of its cell. */
    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = Math.max(0, margin);
    }

    public Style getStyle() {
        return style;
    }

    /** Sets the colours the indicator is drawn in; null for the default ones. */
    public void setStyle(Style style) {
        this.style = style != null ? style : Style.DEFAULT;
        repaint();
    }

    /** Whether the indicator has a value to draw. */
    public abstract boolean hasValue();

    /** The indicator's value as text, e.g. for its tooltip; null without a value. */
    public abstract String describe();

    /** One line of a cell of the given height, less the margins at the sides. */
    public Dimension getPreferredSize(int cellWidth, int cellHeight) {
        return new Dimension(Math.max(0, cellWidth - 2 * margin), Math.max(1, cellHeight / rowCount));
    }

    /** The colours an indicator is drawn in: its frame and the background of its track. */
    public static final class Style {
        public static final Style DEFAULT = new Style(Color.GRAY, new Color(0xF0F0F0));

        private final Color frame;
        private final Color background;

        public Style(Color frame, Color background) {
            this.frame = frame;
            this.background = background;
        }

        public Color getFrame() {
            return frame;
        }

        public Color getBackground() {
            return background;
        }
    }
}
