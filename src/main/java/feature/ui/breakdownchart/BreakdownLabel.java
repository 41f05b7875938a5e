package feature.ui.breakdownchart;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Where one slice of a breakdown chart is drawn: the slice's bar, its row, and the label text with
 * its place beside the bar (no text when the label would overlap a bigger slice's label).
 */
public class BreakdownLabel {
    private final BreakdownChartItem item;
    private final Object row;
    private final Rectangle sliceBounds;
    private String text;
    private Rectangle textBounds;

    public BreakdownLabel(BreakdownChartItem item, Object row, Rectangle sliceBounds) {
        this.item = item;
        this.row = row;
        this.sliceBounds = sliceBounds;
    }

    public BreakdownChartItem getItem() {
        return item;
    }

    /** The breakdown row the slice stands for. */
    public Object getRow() {
        return row;
    }

    public Rectangle getSliceBounds() {
        return sliceBounds;
    }

    public String getText() {
        return text;
    }

    public Rectangle getTextBounds() {
        return textBounds;
    }

    /** Gives the label its text and the box it is drawn in. */
    public void place(String text, Rectangle textBounds) {
        this.text = text;
        this.textBounds = textBounds;
    }

    public boolean hasText() {
        return text != null && textBounds != null;
    }

    /** True when the point is on the slice's bar or on its label. */
    public boolean contains(Point point) {
        return sliceBounds.contains(point) || (hasText() && textBounds.contains(point));
    }
}
