package veldaren.layout;

import java.awt.Container;
import java.awt.Dimension;

/**
 * A row layout whose gap and row height both grow with the container's font: the row is at
 * least as high as a button row of the font (ROW_HEIGHT at 12 points).
 */
public class ScaledLineLayout extends LineScaleAwareLayout implements FontScaling {

    /** Height of the row for a 12 point font. */
    public static final int ROW_HEIGHT = 20;

    public ScaledLineLayout(int gap, Type type, Alignment alignment) {
        super(gap, type, alignment);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension size = super.preferredLayoutSize(parent);
        int minHeight = scaleByFont(parent.getFont(), ROW_HEIGHT) + parent.getInsets().top + parent.getInsets().bottom;
        size.height = Math.max(size.height, minHeight);
        return size;
    }
}
