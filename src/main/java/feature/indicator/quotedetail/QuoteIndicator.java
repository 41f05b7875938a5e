package feature.indicator.quotedetail;

import java.awt.Color;

/**
 * A range bar across a price scale, set up under the names the group columns use: the scale is
 * the whole bar, the range the part filled in the range colour.
 */
public class QuoteIndicator extends QuoteDetailIndicator implements IndicatorBase {

    private static final long serialVersionUID = 1L;

    /** How many lines of the cell the bar shares; the bar takes one of them. */
    public void setHeight(int lines) {
        setRowCount(lines);
    }

    /** The gap in pixels the bar keeps to the sides of its cell. */
    public void setOffset(int offset) {
        setMargin(offset);
    }

    /** The colour the range is filled in. */
    public void setRangeColor(Color color) {
        setBarColor(color);
    }

    /** The scale the bar spans. */
    public void setScale(QuoteDetail scale) {
        setLevel(scale);
    }

    public QuoteDetail getScale() {
        return getLevel();
    }
}
